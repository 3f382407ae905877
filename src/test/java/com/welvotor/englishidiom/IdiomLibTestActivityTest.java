/*
 * Runs the quiz for category 3, Weather. It checks the toast when no option is chosen, the
 * feedback and score texts, the tested flag stored for a right answer, the result screen after the
 * last question, and the reset that makes the category's idioms askable again. The answer helper
 * picks options by comparing their text with the activity's current right answer.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvotor.englishidiom.db.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IdiomLibTestActivityTest {

    /** Clicks an option that is (or is not) the right answer. */
    static void answer(IdiomLibTestActivity a, boolean right) {
        RadioGroup options = a.findViewById(R.id.answers);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            // The option text is compared with the right word case-insensitively. With right
            // false, the first option that does not match is clicked. If no option fits, nothing
            // is clicked.
            if (option.getText().toString().equalsIgnoreCase(a.right.getWord()) == right) {
                option.performClick();
                return;
            }
        }
    }

    /**
     * The where clause is appended to a COUNT(*) over idioms, and args fill its ? placeholders in
     * order.
     */
    static long count(Model model, String where, String... args) {
        return DatabaseUtils.longForQuery(model.getReadableDatabase(), "SELECT COUNT(*) FROM idioms WHERE " + where, args);
    }

    @Test
    public void quizOfACategoryCountsAnswersEndsInTheResultAndResets() {
        Intent weather = new Intent(RuntimeEnvironment.getApplication(), IdiomLibTestActivity.class).putExtra("catId", 3);
        IdiomLibTestActivity a = Robolectric.buildActivity(IdiomLibTestActivity.class, weather).setup().get();
        View v = a.getWindow().getDecorView();
        Model model = new Model(a);
        assertEquals(4, ((RadioGroup) a.findViewById(R.id.answers)).getChildCount());
        // The first character is left out of the comparison on both sides.
        assertEquals(a.right.getMean().substring(1), text(v, R.id.qmean).substring(1));

        a.findViewById(R.id.next).performClick();
        assertEquals("Please choose your answer first!", text(ShadowToast.getLatestToast().getView(), R.id.text));
        answer(a, false);
        assertEquals("Wrong Answer!!!", text(v, R.id.cresult));
        assertEquals("Your result is: 0/2", text(v, R.id.result));
        answer(a, true);
        assertEquals("Perfect ^^", text(v, R.id.cresult));
        // A correct answer stores tested = 1 on that idiom's row.
        assertEquals(1, count(model, "_id = ? AND tested = 1", a.right.getId()));

        // Four more right answers follow. With the earlier wrong and right answers, the total
        // reaches the six attempts that the result screen shows.
        for (int q = 0; q < 4; q++) {
            a.findViewById(R.id.next).performClick();
            answer(a, true);
        }
        // No screen opens before the last Next, so the result screen starts only from that click.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.next).performClick();
        IdiomLibResultActivity r = Robolectric.buildActivity(IdiomLibResultActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Three seconds of looper time let delayed work on the result screen run before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View rv = r.getWindow().getDecorView();
        // One wrong answer and five right answers give a total of 6. Then 5/6 = 83.3, shown as
        // 83%.
        assertEquals("Weather 6 5 1 83%", text(rv, R.id.test_title) + " " + text(rv, R.id.total) + " " + text(rv, R.id.correct) + " "
                + text(rv, R.id.mistake) + " " + text(rv, R.id.result));

        // reset: every idiom can be asked again
        a.findViewById(R.id.resetAll).performClick();
        assertEquals("Your result is: 0/1", text(v, R.id.result));
        // After the reset, all five Weather idioms have tested = 0 again.
        assertEquals(5, count(model, "cat_id = 3 AND tested = 0"));
    }
}
