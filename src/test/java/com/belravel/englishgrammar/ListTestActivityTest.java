/*
 * Tests the list of test pages for a grammar category: reaching it from the lesson list, paging
 * the question bank fifteen to a page, taking a page and seeing its score badge. It also covers
 * retrying after a failed count or with no network, and falling back to a random test when a
 * category has no questions. The Server is started before each test, and one test points the
 * standin.dir property at a missing folder so the count fails. The last test checks the badge
 * colour bands directly on a row view.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.View.TestItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ListTestActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    /**
     * Builds a fresh row with no view to recycle, so the row shows the adapter's current data.
     */
    private static TestItemView row(ListView list, int position) {
        return (TestItemView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void testsByCategoryFromLessonList() throws Exception {
        Intent lessonsIntent = new Intent(RuntimeEnvironment.getApplication(), ListLessonsActivity.class)
                .putExtra("id", "1").putExtra("title", "Nouns");
        ListLessonsActivity lessons = Robolectric.buildActivity(ListLessonsActivity.class, lessonsIntent).setup().get();
        // A null view is enough, because only the intent the method starts is used.
        lessons.takeTest(null);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(ListTestActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ListTestActivity> controller = Robolectric.buildActivity(ListTestActivity.class, intent).setup();
        ListTestActivity tests = controller.get();
        ListView list = tests.findViewById(R.id.listTests);
        // the bank has 17 questions of lesson type 1: two pages of 15
        Wait.until("the page count", () -> list.getAdapter().getCount() == 2);
        // The bar title is built from the title extra passed to the lesson list.
        assertEquals("Test - Nouns", tests.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        TestItemView second = row(list, 1);
        assertEquals("Nouns - Test 2", ((TextView) second.findViewById(R.id.testTitle)).getText().toString());
        // A page that has not been taken shows its image instead of a score badge.
        assertEquals(View.GONE, second.findViewById(R.id.testResult).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.testImg).getVisibility());

        // Position 1 is the second page, holding questions 16 and 17 of the 17.
        shadowOf(list).performItemClick(1);
        Intent pageIntent = shadowOf(tests).getNextStartedActivity();
        assertEquals(TestByCatActivity.class.getName(), pageIntent.getComponent().getClassName());
        TestByCatActivity page = Robolectric.buildActivity(TestByCatActivity.class, pageIntent).setup().get();
        LinearLayout qs = page.findViewById(R.id.txtrung);
        Wait.until("the second page", () -> qs.getChildCount() == 2);
        assertEquals("16", TestActivityTest.qid(qs.getChildAt(0)));
        assertEquals("17", TestActivityTest.qid(qs.getChildAt(1)));
        // Answers the page through the shared TestActivityTest helper; one right out of two gives
        // 1/2 of 10, shown as 5.00.
        TestActivityTest.answer(qs, 1);
        page.checkAnsers(null);
        assertEquals("Your Score Is: 5.00 (1/2)", ((TextView) page.findViewById(R.id.result)).getText().toString());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // total is the number of questions on the page, 2 here.
        assertEquals(2, result.getIntExtra("total", 0));

        // back on the list, the row (recycled) shows the page's saved score
        controller.pause().resume();
        // After the pause and resume above reload the saved scores, the existing row is passed as
        // the convert view, which checks that a recycled view gets updated and not only a new one.
        list.getAdapter().getView(1, second, list);
        TextView badge = second.findViewById(R.id.testResult);
        assertEquals(View.GONE, second.findViewById(R.id.testImg).getVisibility());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One right out of two is 50%, the lowest score in the passed band.
        assertEquals("50%", badge.getText().toString());
        assertEquals(R.drawable.circle_passed, shadowOf(badge.getBackground()).getCreatedFromResId());
        // The first page was never taken, so it still has no badge.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.testResult).getVisibility());
    }

    private static ListTestActivity open(String id, String title) {
        return Robolectric.buildActivity(ListTestActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ListTestActivity.class).putExtra("id", id).putExtra("title", title)).setup().get();
    }

    @Test
    public void failedCountRetriesAndEmptyCategoryOpensRandomTest() throws Exception {
        // The old value is kept so the finally block can put it back whatever happens, leaving
        // later steps and tests on the working bank.
        String dir = System.getProperty("standin.dir");
        System.setProperty("standin.dir", dir + "/missing"); // the server fails: no question bank
        ListTestActivity tests;
        try {
            tests = open("10", "Past Tenses");
            // The failed count shows the error view after setup, so its visibility is polled.
            Wait.until("the error", () -> tests.findViewById(R.id.noInternet).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("standin.dir", dir);
        }
        ListView list = tests.findViewById(R.id.listTests);
        assertEquals(View.GONE, list.getVisibility());
        // The error view also acts as the retry button: clicking it hides the error and counts
        // again, now against the restored bank.
        tests.findViewById(R.id.noInternet).performClick();
        assertEquals(View.GONE, tests.findViewById(R.id.noInternet).getVisibility());
        // A single page means category 10 has from 1 to 15 questions.
        Wait.until("the page count", () -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tests.findViewById(R.id.loading).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // commit writes the level to the package-named preferences before the next activity reads
        // it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("level", 2).commit();
        ListTestActivity empty = open("5", "Conditional (If)");
        // The empty count is only known after setup, so the random test starts later; peek leaves
        // the intent in the queue for the read below.
        Wait.until("the random test", () -> shadowOf(empty).peekNextStartedActivity() != null);
        Intent random = shadowOf(empty).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), random.getComponent().getClassName());
        // The random test gets 15 questions and the saved level 2.
        assertEquals(15, random.getIntExtra("number", 0));
        assertEquals(2, random.getIntExtra("level", 0));
    }

    @Test
    public void offlineTheErrorOffersARetry() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ListTestActivity tests = open("1", "Nouns");
        // Offline, the activity shows the error at once, with no loading state to wait through.
        assertEquals(View.GONE, tests.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, tests.findViewById(R.id.noInternet).getVisibility());
    }

    @Test
    public void badgeColoursFollowTheScoreBands() {
        // Pairs of score and expected drawable at each band edge: below 50 bad, 50 to 64 passed,
        // 65 to 84 good, 85 and above wonderful.
        int[][] bands = {{49, R.drawable.circle_bad}, {50, R.drawable.circle_passed}, {64, R.drawable.circle_passed},
                {65, R.drawable.circle_good}, {84, R.drawable.circle_good}, {85, R.drawable.circle_wonderful}};
        // One row is reused, so each setTest call must replace both the badge text and its
        // background.
        TestItemView row = new TestItemView(RuntimeEnvironment.getApplication());
        for (int[] band : bands) {
            row.setTest(band[0], "Nouns - Test 1");
            TextView badge = row.findViewById(R.id.testResult);
            assertEquals(band[0] + "%", badge.getText().toString());
            assertEquals(band[1], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
    }
}
