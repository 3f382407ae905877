/*
 * Exercises the lesson database helper on a fresh database with four lessons linked to types 5 and
 * 7. It checks that a type's lessons follow the given ordering, which types a lesson belongs to,
 * that likes survive a later content update, the empty story returned for an unknown id, and
 * stored test results with their date. setUp creates and opens the database for each test, and
 * tearDown closes it.
 */
package com.belravel.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.adapter.Story;
import com.belravel.model.Tested;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LessonDataSourceTest {
    private LessonDataSource datasource;

    @Before
    public void setUp() {
        datasource = new LessonDataSource(RuntimeEnvironment.getApplication());
        // createDatabase runs before open. The four updateStory calls then store lessons with
        // counts 3, 9, 1 and 5, which the vote orderings below rely on.
        datasource.createDatabase();
        datasource.open();
        // lessons 1..3 in type 5, lesson 2 also in type 7, lesson 4 in type 7 only
        datasource.updateStory(1, "Nouns", "n.png", "<p>nouns</p>", 3);
        datasource.updateStory(2, "Articles", "a.png", "<p>articles</p>", 9);
        datasource.updateStory(3, "Pronouns", "p.png", "<p>pronouns</p>", 1);
        datasource.updateStory(4, "Verbs", "v.png", "<p>verbs</p>", 5);
        for (String id : new String[]{"1", "2", "3"}) datasource.updateStoryType("5", id);
        datasource.updateStoryType("7", "2");
        datasource.updateStoryType("7", "4");
        // Links type 7 to lesson 4 a second time, yet the type 7 listing below still shows Verbs
        // once.
        datasource.updateStoryType("7", "4");
    }

    @After
    public void tearDown() {
        datasource.close();
    }

    private static String titles(List<Story> stories) {
        StringBuilder sb = new StringBuilder();
        for (Story s : stories) sb.append(s.getTitle()).append(',');
        return sb.toString();
    }

    @Test
    public void lessonsOfATypeFollowTheGivenOrder() {
        // The second argument sets the ordering, and leading spaces in it make no difference. By
        // vote ascending, type 5 gives Pronouns (1), Nouns (3), Articles (9).
        assertEquals("Nouns,Articles,Pronouns,", titles(datasource.getAllStoriesType("5", "  a.id ASC")));
        assertEquals("Pronouns,Nouns,Articles,", titles(datasource.getAllStoriesType("5", " title DESC")));
        assertEquals("Pronouns,Nouns,Articles,", titles(datasource.getAllStoriesType("5", " vote ASC")));
        // Type 7 by vote descending gives Articles (9) and then Verbs (5).
        assertEquals("Articles,Verbs,", titles(datasource.getAllStoriesType("7", " vote DESC")));
        // Lesson 2 belongs to both types, returned as "5" then "7".
        assertArrayEquals(new String[]{"5", "7"}, datasource.getTypesStory("2"));
    }

    @Test
    public void likesMakeTheFavouritesAndSurviveASync() {
        // The last argument is the like flag. Lessons 3, 1 and 4 are liked, then lesson 1 is
        // unliked, which leaves 3 and 4 liked.
        datasource.updateStoryVote(3, 2, 1);
        datasource.updateStoryVote(1, 4, 1);
        datasource.updateStoryVote(1, 3, 0);
        datasource.updateStoryVote(4, 6, 1);
        // a later sync of lesson 3 brings new text and count, the like stays
        datasource.updateStory(3, "Pronouns 2", "p.png", "<p>new</p>", 7);

        // With a null argument, getAllStories returns only the liked lessons: here lesson 3 and
        // then lesson 4.
        ArrayList<Story> liked = datasource.getAllStories(null);
        assertEquals("Pronouns 2,Verbs,", titles(liked));
        Story story = datasource.getStoryById(3);
        // The like stays set while the title, content and count take the newly synced values.
        assertEquals(1, story.getIs_voted());
        assertEquals(7, story.getVote());
        assertEquals("<p>new</p>", story.getContent());
        // getAllLesson returns every lesson, liked or not.
        assertEquals(4, datasource.getAllLesson().size());
    }

    @Test
    public void missingLessonIsAnEmptyStory() {
        Story story = datasource.getStoryById(99);
        // An unknown id gives a Story with id 0 and empty content, not null.
        assertEquals(0, story.getId());
        assertTrue(story.getContent() == "");
    }

    @Test
    public void testResultsAreKeptOldestFirstWithTheirDay() {
        // Each updateTested(correct, total) call adds one row.
        datasource.updateTested(7, 10);
        datasource.updateTested(12, 15);
        List<Tested> tested = datasource.getTested();
        assertEquals(2, tested.size());
        assertEquals(7, tested.get(0).getCorrect());
        assertEquals(10, tested.get(0).getTotal());
        assertEquals(12, tested.get(1).getCorrect());
        // Rows come back oldest first, each stamped with the current day as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), tested.get(1).getDate());
    }
}
