// Stand-in for the maker's dictionary library: the callback that CustomSpanWordUtils calls with
// the word a user tapped in a TextView.
package com.welvotor.dictionarylibrary;

public interface TranslateWordListenner {
    void translateWord(String word);
}
