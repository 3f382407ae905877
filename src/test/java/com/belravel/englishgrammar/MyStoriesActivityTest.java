/*
 * Tests the favourite lessons screen opened from home. Before each test two lessons are stored,
 * only one of them liked, and the home screen is built. One test opens the liked lesson, saves a
 * test configuration and checks that the home screen's test starts with it. The other unlikes the
 * lesson in its detail screen and checks that the list is empty when the screen comes back.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belravel.helper.LessonDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesActivityTest {
    /**
     * Both lessons share this HTML, so the detail page can be checked for it.
     */
    private static final String LESSON = "<p>Use the past continuous for an action in progress at a time in the past.</p>";
    private ListTypesActivity home;

    @Before
    public void setUp() {
        Server.start();
        LessonDataSource data = new LessonDataSource(RuntimeEnvironment.getApplication());
        data.open();
        data.updateStory(121, "Past Continuous", "past_continuous.png", LESSON, 3);
        // Only lesson 121 gets a like, so it alone belongs in the favourites list.
        data.updateStoryVote(121, 3, 1);
        data.updateStory(101, "Plural Nouns", "plural_nouns.png", LESSON, 2);
        data.close();
        // The stored rows must exist before the home screen is built.
        home = Robolectric.buildActivity(ListTypesActivity.class).setup().get();
    }

    static List<String> titles(MyStoriesActivity activity) {
        LinearLayout list = activity.findViewById(R.id.list_stories);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        return titles;
    }

    private ActivityController<MyStoriesActivity> openFavorites() {
        home.openFavoriteLessons(null);
        // Reuses the intent that home started, so the screen opens as it does from the home
        // button.
        return Robolectric.buildActivity(MyStoriesActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void favoritesListTheLikedLessonsOpenThemAndSetUpTheHomeTest() {
        MyStoriesActivity mine = openFavorites().get();
        assertEquals(Arrays.asList("Past Continuous"), titles(mine));

        ((LinearLayout) mine.findViewById(R.id.list_stories)).getChildAt(0).performClick();
        DetaiActivity detail = Robolectric.buildActivity(DetaiActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The detail page must contain the lesson HTML stored for the liked lesson.
        assertTrue(DetaiActivityTest.page(detail).contains(LESSON));

        mine.takeTest(null);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ((Spinner) config.findViewById(R.id.config_number)).setSelection(2);
        ((Spinner) config.findViewById(R.id.config_category)).setSelection(2);
        ((Spinner) config.findViewById(R.id.config_level)).setSelection(3);
        // Selections 2, 2 and 3 come out as 20 questions, category 2 and level 3, as checked
        // below.
        config.findViewById(R.id.config_save).performClick();
        assertTrue(config.isFinishing());

        // The home screen's test button now starts a test with the saved configuration.
        home.takeTest(null);
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(20, test.getIntExtra("number", 0));
        assertEquals(2, test.getIntExtra("category", 0));
        assertEquals(3, test.getIntExtra("level", 0));
    }

    @Test
    public void lessonUnlikedInTheDetailLeavesTheListOnReturn() {
        ActivityController<MyStoriesActivity> controller = openFavorites();
        MyStoriesActivity mine = controller.get();
        ((LinearLayout) mine.findViewById(R.id.list_stories)).getChildAt(0).performClick();
        DetaiActivity detail = Robolectric.buildActivity(DetaiActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Pausing and stopping the list matches it going to the background while the detail screen
        // is in front.
        controller.pause().stop();
        detail.findViewById(R.id.vote).performClick();
        // Polled until the icon shows the unliked state.
        Wait.until("the unlike", () -> DetaiActivityTest.voteIcon(detail) == R.drawable.like);
        detail.finish();
        // Restarting and resuming reloads the list; with no liked lesson left, it shows only its
        // placeholder row.
        controller.restart().start().resume();
        assertEquals(Arrays.asList("No Lesson here, please add."), titles(mine));
    }
}
