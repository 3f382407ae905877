// Page script of the lessons (DetaiActivity's page includes it), written with the stand-in for the
// maker's dictionary library: a tap on a word of the page reports that word to the app through
// the JavaScript interface window.TextSelection, which WebViewBase.putTextSelectionListener
// registers: TextSelection.jsSelectWord(word) for the tapped word, TextSelection.jsError(message)
// when reading it fails. A word is a run of letters, with apostrophes allowed inside it. Taps on
// links, and taps on spaces, punctuation or empty room, report nothing.
(function () {
    var LETTER = /[A-Za-z\u00C0-\u024F]/;
    var APOSTROPHE = /['\u2019]/;

    function isWordChar(text, i) {
        var c = text.charAt(i);
        return LETTER.test(c) || (APOSTROPHE.test(c) && LETTER.test(text.charAt(i - 1)) && LETTER.test(text.charAt(i + 1)));
    }

    // The word of text that holds the character at index i, or "" when that character is not
    // part of a word.
    function wordAt(text, i) {
        if (i < 0 || !isWordChar(text, i)) {
            return "";
        }
        var start = i, end = i + 1;
        while (start > 0 && isWordChar(text, start - 1)) {
            start--;
        }
        while (end < text.length && isWordChar(text, end)) {
            end++;
        }
        return text.substring(start, end);
    }

    // The text node and the index of its character drawn under the point (x, y), or null.
    function charAt(x, y) {
        var node, offset;
        if (document.caretRangeFromPoint) {
            var range = document.caretRangeFromPoint(x, y);
            if (!range) {
                return null;
            }
            node = range.startContainer;
            offset = range.startOffset;
        } else if (document.caretPositionFromPoint) {
            var pos = document.caretPositionFromPoint(x, y);
            if (!pos) {
                return null;
            }
            node = pos.offsetNode;
            offset = pos.offset;
        } else {
            return null;
        }
        if (node.nodeType !== 3) {
            return null;
        }
        // The caret falls before or after the tapped character: keep the one whose box holds
        // the point.
        var box = document.createRange();
        for (var i = Math.max(0, offset - 1); i <= offset && i < node.data.length; i++) {
            box.setStart(node, i);
            box.setEnd(node, i + 1);
            var r = box.getBoundingClientRect();
            if (x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
                return {node: node, index: i};
            }
        }
        return null;
    }

    document.addEventListener("click", function (e) {
        var app = window.TextSelection;
        if (!app) {
            return;
        }
        try {
            for (var el = e.target; el; el = el.parentNode) {
                if (el.nodeName === "A") {
                    return;
                }
            }
            var hit = charAt(e.clientX, e.clientY);
            var word = hit ? wordAt(hit.node.data, hit.index) : "";
            if (word) {
                app.jsSelectWord(word);
            }
        } catch (err) {
            app.jsError(String(err && err.message ? err.message : err));
        }
    }, false);
})();
