/*
 * Exercises the result screen both when a finished test opens it and when it is opened directly
 * with score extras. The first test plays two runs through TestActivity, so two results are
 * stored. It then checks the score texts, the result colour, the history bar chart and the store
 * link. The second test walks the percentage across each colour band's edges. Every result screen
 * is built through show, which lets the main looper run before any view is read.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() {
        // Started before each test, since the test screen in the first test waits for its
        // questions to arrive.
        Server.start();
    }

    private static int color(int res) {
        // Resolves a colour resource to the plain int that TextView.getCurrentTextColor returns,
        // so expected and actual colours compare as ints.
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static ResultActivity show(Intent intent) {
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Advances the main looper by three seconds of virtual time, so work the screen posted
        // with a delay up to then has run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return result;
    }

    private static String text(ResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void resultOfTwoTestsWithHistory() throws Exception {
        // Asks for two questions from category 5, level 3, which is what the waits below expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("number", 2).putExtra("category", 5).putExtra("level", 3);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        LinearLayout qs = test.findViewById(R.id.txtrung);
        Wait.until("the test", () -> qs.getChildCount() == 2);
        // First run: one right and one wrong, so its stored result is 1 correct and 1 mistake.
        TestActivityTest.answer(qs, 1);
        test.checkAnsers(null);
        // testAgain loads a new set of questions. Waiting for two children again makes the answers
        // go to the new questions, not the old ones.
        test.testAgain(null);
        Wait.until("a new test", () -> qs.getChildCount() == 2);
        TestActivityTest.answer(qs, 2);
        test.checkAnsers(null);

        ResultActivity result = show(shadowOf(test).getNextStartedActivity()); // the latest
        assertEquals("2", text(result, R.id.total));
        assertEquals("2", text(result, R.id.correct));
        assertEquals("0", text(result, R.id.mistake));
        // The second run scored 2 of 2, so 2 * 100 / 2 gives 100%. That falls in the top band (85
        // and up), which is green.
        assertEquals("100%", text(result, R.id.result));
        assertEquals(color(R.color.green_color), ((TextView) result.findViewById(R.id.result)).getCurrentTextColor());

        BarChart chart = result.findViewById(R.id.chart);
        // The first data set holds one stacked entry per stored result, oldest first. Entry 0 is
        // the first run as {1 correct, 1 mistake}, and entry 1 is the second run as {2, 0}.
        BarDataSet history = (BarDataSet) chart.getData().getDataSets().get(0);
        assertEquals(2, history.getEntryCount());
        assertArrayEquals(new float[]{1, 1}, history.getEntryForIndex(0).getYVals(), 0);
        assertArrayEquals(new float[]{2, 0}, history.getEntryForIndex(1).getYVals(), 0);
        // X position 1 is labelled with today's date in the "MMM dd" pattern, since both results
        // were saved today.
        assertEquals(new SimpleDateFormat("MMM dd").format(new Date()),
                chart.getXAxis().getValueFormatter().getFormattedValue(1));

        // The vocabulary button sends an ACTION_VIEW intent with a market URI instead of opening a
        // screen in the app.
        result.learnVocabulary(null);
        Intent store = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.vynguyen.dailyvoc"), store.getData());
    }

    @Test
    public void scoreBandsAtTheirEdges() {
        // Each pair is a score out of 100 and the colour expected for it. The scores sit on both
        // sides of every boundary: below 50, 50 to 64, 65 to 84, and 85 up.
        int[][] bands = {{49, R.color.reset_color}, {50, R.color.voc_color}, {64, R.color.voc_color},
                {65, R.color.reading_color}, {84, R.color.reading_color}, {85, R.color.green_color}};
        for (int[] band : bands) {
            // With a total of 100 the percentage equals the correct count, so the expected text is
            // the score followed by %.
            ResultActivity result = show(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                    .putExtra("total", 100).putExtra("correct", band[0]).putExtra("title", "Your Score"));
            assertEquals(band[0] + "%", text(result, R.id.result));
            assertEquals(color(band[1]), ((TextView) result.findViewById(R.id.result)).getCurrentTextColor());
        }
        // an empty test from the server: no questions, so 0%
        assertEquals("0%", text(show(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("total", 0).putExtra("correct", 0)), R.id.result));
    }
}
