/*
 * Drives the test screen end to end against the server's question bank. bank reads the JSON data
 * file keyed by id, so each shown question can be tied to its stored correct answer, and answer
 * taps right or wrong options by that key. The tests cover a random test started from home:
 * selection, the toast for unanswered questions, scoring, marks, saving, retry and the back-key
 * dialog. They also cover a correct value no option matches, reporting a question, article links
 * and word taps, and how the lesson list maps its type to a test category.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.helper.LessonDataSource;
import com.belravel.model.Tested;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Data;
import standin.Server;
import standin.TestRoutes;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    /** The server's question bank by id. */
    static Map<String, JSONObject> bank() throws Exception {
        JSONArray all = Data.array("tests/questions.json");
        Map<String, JSONObject> byId = new HashMap<>();
        // getString turns a numeric id into its decimal text, so the keys match the q_id text
        // either way.
        for (int i = 0; i < all.length(); i++) byId.put(all.getJSONObject(i).getString("id"), all.getJSONObject(i));
        return byId;
    }

    static void savePrefs(int number, int category, int level) {
        // Writes the settings the home screen and lesson list read when starting a random test.
        // commit is synchronous, so the values are stored before the next activity is built.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt("testnumber", number).putInt("category", category).putInt("level", level).commit();
    }

    static LinearLayout questions(android.app.Activity a) {
        // The container that holds one child view per question, in the order shown.
        return a.findViewById(R.id.txtrung);
    }

    static String qid(View question) {
        // The q_id view holds the question's bank id, which is what ties a shown question back to
        // its data.
        return ((TextView) question.findViewById(R.id.q_id)).getText().toString();
    }

    /** Taps, in every question, the right answer for the first `right` questions and a wrong one for the rest. */
    static void answer(LinearLayout qs, int right) throws Exception {
        Map<String, JSONObject> bank = bank();
        for (int i = 0; i < qs.getChildCount(); i++) {
            JSONObject q = bank.get(qid(qs.getChildAt(i)));
            ViewGroup answers = qs.getChildAt(i).findViewById(R.id.answers);
            for (int k = 0; k < answers.getChildCount(); k++) {
                String text = ((TextView) answers.getChildAt(k).findViewById(R.id.answer)).getText().toString();
                // True when "this option is the correct text" matches "this question should be
                // right". So for i < right it picks the correct option, and otherwise the first
                // option that is not correct. Example with right = 3 of 5: questions 0 to 2 get
                // their correct option, 3 and 4 a wrong one. If no option matches, the question is
                // left untouched.
                if (text.equals(q.getString("correct")) == i < right) {
                    answers.getChildAt(k).performClick();
                    // Only one tap per question, since a second tap in the same question moves the
                    // selection.
                    break;
                }
            }
        }
    }

    @Test
    public void randomTestFromHome() throws Exception {
        // Five questions of category 1, level 0.
        savePrefs(5, 1, 0);
        ListTypesActivity home = Robolectric.buildActivity(ListTypesActivity.class).setup().get();
        home.takeTest(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());

        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        LinearLayout qs = questions(test);
        Wait.until("the test", () -> qs.getChildCount() == 5);
        Map<String, JSONObject> bank = bank();
        for (int i = 0; i < 5; i++) {
            JSONObject q = bank.get(qid(qs.getChildAt(i)));
            assertEquals(1, q.getInt("category"));
            // Each question text is its bank text numbered from 1, with one answer row per answer
            // in the bank.
            assertEquals((i + 1) + ". " + q.getString("question"),
                    ((TextView) qs.getChildAt(i).findViewById(R.id.question)).getText().toString());
            assertEquals(q.getJSONArray("answers").length(), ((ViewGroup) qs.getChildAt(i).findViewById(R.id.answers)).getChildCount());
        }

        // a tap selects an answer; a second tap in the same question moves the selection
        ViewGroup first = qs.getChildAt(0).findViewById(R.id.answers);
        // Tapping option 1 and then option 0 leaves option 0 selected. Option 1's background goes
        // back to a ColorDrawable of colour 0.
        first.getChildAt(1).performClick();
        first.getChildAt(0).performClick();
        assertNotNull(first.getChildAt(0).getBackground());
        assertEquals(0, ((ColorDrawable) first.getChildAt(1).getBackground()).getColor());

        // Four questions are still unanswered, so checking is refused with a toast and no result
        // screen is started.
        test.checkAnsers(null);
        assertEquals("Please answer all questions before check your result.",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertNull(shadowOf(test).getNextStartedActivity());

        // answer taps every question again, the first one included, so the earlier pick is
        // replaced and the split is 3 right and 2 wrong.
        answer(qs, 3);
        test.checkAnsers(null);
        // The score is on a 10-point scale with two decimals: 3 / 5 * 10 = 6.00, followed by the
        // raw count.
        assertEquals("Your Score Is: 6.00 (3/5)", ((TextView) test.findViewById(R.id.result)).getText().toString());
        for (int i = 0; i < 5; i++) {
            View q = qs.getChildAt(i);
            JSONObject data = bank.get(qid(q));
            // The report button shows only under wrongly answered questions, here the last two.
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, q.findViewById(R.id.report).getVisibility());
            ViewGroup answers = q.findViewById(R.id.answers);
            for (int k = 0; k < answers.getChildCount(); k++) {
                ImageView mark = answers.getChildAt(k).findViewById(R.id.img_result);
                boolean right = ((TextView) answers.getChildAt(k).findViewById(R.id.answer)).getText().toString().equals(data.getString("correct"));
                // A picked option is told apart by its GradientDrawable background, since unpicked
                // options carry a ColorDrawable.
                boolean picked = answers.getChildAt(k).getBackground() instanceof GradientDrawable;
                // After checking, only the correct option and a picked option show a mark. It is
                // answer_true on the correct one and answer_false on a wrong pick; all other
                // options hide theirs.
                assertEquals(right || picked ? View.VISIBLE : View.GONE, mark.getVisibility());
                if (right || picked) assertEquals(right ? R.drawable.answer_true : R.drawable.answer_false, shadowOf(mark.getDrawable()).getCreatedFromResId());
            }
            // The explanation block shows only when the bank entry's explanation is not empty.
            assertEquals(data.getString("explanation").isEmpty() ? View.GONE : View.VISIBLE,
                    q.findViewById(R.id.wrapExplain).getVisibility());
        }
        LessonDataSource db = new LessonDataSource(test);
        db.open();
        List<Tested> saved = db.getTested();
        // The checked result is added to the database as the newest Tested row, 3 of 5.
        assertEquals(3, saved.get(saved.size() - 1).getCorrect());
        assertEquals(5, saved.get(saved.size() - 1).getTotal());
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The same counts are passed to the result screen as extras.
        assertEquals(5, result.getIntExtra("total", 0));
        assertEquals(3, result.getIntExtra("correct", 0));

        test.testAgain(null);
        // testAgain clears the questions at once, then loads a fresh five, and the check button is
        // visible again.
        assertEquals(0, qs.getChildCount());
        Wait.until("a new test", () -> qs.getChildCount() == 5);
        assertEquals(View.VISIBLE, test.findViewById(R.id.check).getVisibility());

        // Back is consumed and asks for confirmation. Confirming finishes the screen once the
        // looper has run the click.
        assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(test.getString(R.string.really_quit_test), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(test.isFinishing());
    }

    @Test
    public void aRightAnswerMatchingNoAnswerScoresWrong() throws Exception {
        // Replaces the whole bank with one question whose correct value "Boxes" differs in case
        // from the option "boxes", so no option equals it exactly.
        File bank = new File("target/mismatch/data/tests/questions.json"); // the server's whole bank
        bank.getParentFile().mkdirs();
        Files.write(bank.toPath(), ("[{\"id\": 1, \"type\": 1, \"category\": 1, \"level\": 1, \"question\": \"Two ___.\","
                + " \"answers\": [\"box\", \"boxes\"], \"correct\": \"Boxes\", \"explanation\": \"\", \"articles\": []}]").getBytes("UTF-8"));
        // Keeps the current data directory so it can be put back after each screen is built.
        String dir = System.getProperty("standin.dir");
        // TestActivity and TestByCatActivity are both held to the same scoring rule.
        for (Class<? extends Activity> screen : Arrays.asList(TestActivity.class, TestByCatActivity.class)) {
            Activity test;
            // The directory is switched only while a screen is built and its question loads.
            // finally restores it, so a failed wait does not leave later tests reading the
            // one-question bank.
            System.setProperty("standin.dir", "target/mismatch");
            try {
                test = Robolectric.buildActivity(screen).setup().get();
                Wait.until("the test", () -> questions(test).getChildCount() == 1);
            } finally {
                System.setProperty("standin.dir", dir);
            }
            ((ViewGroup) questions(test).getChildAt(0).findViewById(R.id.answers)).getChildAt(1).performClick();
            // Clicks the check button through its view instead of calling the handler, so the
            // layout's click binding is covered as well.
            test.findViewById(R.id.check).performClick();
            assertEquals("Your Score Is: 0.00 (0/1)", ((TextView) test.findViewById(R.id.result)).getText().toString());
        }
    }

    @Test
    public void reportAWrongAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("number", 1).putExtra("category", 2).putExtra("level", 1);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        LinearLayout qs = questions(test);
        Wait.until("the test", () -> qs.getChildCount() == 1);
        // With right = 0 the only question is answered wrong, which makes its report button
        // visible.
        answer(qs, 0);
        test.checkAnsers(null);

        qs.getChildAt(0).findViewById(R.id.report).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Two answers look right.");
        // Sending happens in the background. The wait is for the thank-you toast, after which the
        // server has the report.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until("the thank-you toast", () -> ShadowToast.getLatestToast() != null && test.getString(R.string.report_sent).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString()));
        List<String[]> reports = TestRoutes.reports();
        // The server's newest report pairs the question's id with the typed text.
        assertArrayEquals(new String[] {qid(qs.getChildAt(0)), "Two answers look right."}, reports.get(reports.size() - 1));
    }

    @Test
    public void articleLinkAndWordTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("number", 2).putExtra("category", 5).putExtra("level", 3);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        LinearLayout qs = questions(test);
        Wait.until("the test", () -> qs.getChildCount() == 2);
        JSONObject q = bank().get(qid(qs.getChildAt(0)));
        // Expects this question's bank entry to list at least one article; its first article is
        // the first row under R.id.articles.
        JSONObject article = q.getJSONArray("articles").getJSONObject(0);

        ((ViewGroup) qs.getChildAt(0).findViewById(R.id.articles)).getChildAt(0).performClick();
        // Tapping the article row opens the lesson page with that article's id and title as
        // extras.
        Intent detail = shadowOf(test).getNextStartedActivity();
        assertEquals(DetaiActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(article.getString("id"), detail.getStringExtra("id"));
        assertEquals(article.getString("title"), detail.getStringExtra("title"));

        TextView question = qs.getChildAt(0).findViewById(R.id.question);
        Spanned text = (Spanned) question.getText();
        ClickableSpan[] words = text.getSpans(0, text.length(), ClickableSpan.class);
        // Words in the question carry ClickableSpans. The second span is used, and its word is
        // read from the span's start and end.
        String word = text.subSequence(text.getSpanStart(words[1]), text.getSpanEnd(words[1])).toString();
        words[1].onClick(question);
        // titled with the word, or its stem when the dictionary lists that
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        // The word is passed as the failure message, so a mismatch shows both it and the title.
        assertTrue(title, word.toLowerCase().startsWith(title));
    }

    @Test
    public void lessonListRandomTestMapsTheLessonTypeToACategory() {
        savePrefs(7, 2, 3);
        // Each pair is a lesson type id and the category the started test must use: 17 gives 1, 2
        // gives 4, 18 gives 0. Number 7 and level 3 still come from the saved settings, but the
        // saved category 2 is not the one used.
        String[][] types = {{"17", "1"}, {"2", "4"}, {"18", "0"}};
        for (String[] type : types) {
            Intent lessons = new Intent(RuntimeEnvironment.getApplication(), ListLessonsActivity.class)
                    .putExtra("id", type[0]).putExtra("title", "Lessons");
            ListLessonsActivity list = Robolectric.buildActivity(ListLessonsActivity.class, lessons).setup().get();
            list.takeTestBk(null);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(type[1]), intent.getIntExtra("category", -1));
            assertEquals(7, intent.getIntExtra("number", 0));
            assertEquals(3, intent.getIntExtra("level", 0));
        }
    }
}
