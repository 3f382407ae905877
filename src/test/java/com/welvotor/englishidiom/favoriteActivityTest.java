/*
 * Tests the favourites screen and the category word list. An empty favourites screen shows its
 * message. Votes written through Model appear after a pause and resume. Both lists are in word
 * order, and a tapped row opens the detail screen for that word.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.shownWord;
import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.text;
import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.words;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welvotor.englishidiom.db.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** favoriteActivity and ListIdiomsActivity. */
@RunWith(RobolectricTestRunner.class)
public class favoriteActivityTest {

    @Test
    public void favouritesAfreshOnEachVisitAndACategoryByWordWhoseRowsOpenTheIdiom() {
        ActivityController<favoriteActivity> c = Robolectric.buildActivity(favoriteActivity.class).setup();
        favoriteActivity a = c.get();
        assertEquals("No idiom is added to your favorite. :(", text(a.getWindow().getDecorView(), R.id.searching));
        Model model = new Model(a);
        model.updateVote("8", 1);
        model.updateVote("4", 1);
        // The votes were written after creation, so only the pause and resume make the screen
        // reload and show them.
        c.pause().resume();
        ListView list = a.findViewById(R.id.lv_words);
        // Ids 8 and 4 were voted in that order but appear in word order.
        assertEquals(Arrays.asList("a piece of cake", "break the ice"), words(list));
        list.performItemClick(null, 1, 1);
        assertEquals("break the ice", shownWord(shadowOf(a).getNextStartedActivity()));

        // The category id is passed as the "catid" extra; 2 is Food.
        ListIdiomsActivity l = Robolectric.buildActivity(ListIdiomsActivity.class,
                new Intent(a, ListIdiomsActivity.class).putExtra("catid", 2)).setup().get();
        ListView food = l.findViewById(R.id.lv_words);
        assertEquals(Arrays.asList("a piece of cake", "bring home the bacon", "in a nutshell", "spill the beans",
                "the apple of my eye"), words(food));
        food.performItemClick(null, 1, 1);
        assertEquals("bring home the bacon", shownWord(shadowOf(l).getNextStartedActivity()));
    }
}
