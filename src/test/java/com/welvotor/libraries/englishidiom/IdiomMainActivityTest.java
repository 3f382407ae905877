/*
 * Drives the main topic list through two tests. The first lists the seeded topics, filters them by
 * search, deletes one, syncs from the server and follows the favourites and word-list links. The
 * second checks that tvNoData shows only when no topic is listed, whether by a search with no hits
 * or by deleting every row. Each test starts from openMain, which clears IdiomApp's singleton and
 * goes from the home screen through MoveIdiomActivity to IdiomMainActivity.
 */
package com.welvotor.libraries.englishidiom;

import static com.welvotor.libraries.englishidiom.IdiomScreens.menuItem;
import static com.welvotor.libraries.englishidiom.IdiomScreens.next;
import static com.welvotor.libraries.englishidiom.IdiomScreens.openMain;
import static com.welvotor.libraries.englishidiom.IdiomScreens.rows;
import static com.welvotor.libraries.englishidiom.IdiomScreens.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welvotor.dictionarylibrary.ListVocDicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomMainActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void listsSearchesDeletesAndSyncsTopics() throws Exception {
        IdiomMainActivity main = openMain();
        // Idling runs the work posted to the main looper before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lvListIdiomCats);
        // rows joins each row's catTitle and tvNumberIdiom texts with " | ", giving for example
        // "Animals | 3 Idioms".
        assertEquals(Arrays.asList("Animals | 3 Idioms", "Food | 3 Idioms", "Weather | 3 Idioms"),
                rows(list, R.id.catTitle, R.id.tvNumberIdiom));
        assertEquals(View.GONE, main.findViewById(R.id.tvNoData).getVisibility());

        // "oo" is in "Food" only. Neither "Animals" nor "Weather" contains it.
        search(main, "oo");
        assertEquals(Arrays.asList("Food"), rows(list, R.id.catTitle));
        search(main, "");
        assertEquals(3, list.getAdapter().getCount());

        // The second laid-out child is the Food row, so its delete button removes Food.
        list.getChildAt(1).findViewById(R.id.btn_delete_note).performClick();
        assertEquals(Arrays.asList("Animals", "Weather"), rows(list, R.id.catTitle));

        MenuItem sync = menuItem(main, R.id.sync_idioms);
        main.onOptionsItemSelected(sync);
        // While sync runs, its action view is a ProgressBar. Clearing it marks the end of sync,
        // which Wait.until polls for.
        assertTrue(sync.getActionView() instanceof ProgressBar);
        Wait.until("the topics from the server", () -> sync.getActionView() == null);
        // topics new to the app (Food was deleted) come first: they have no ordering
        assertEquals(Arrays.asList("Colours | 2 Idioms", "Food | 4 Idioms", "Animals | 5 Idioms", "Weather | 3 Idioms"),
                rows(list, R.id.catTitle, R.id.tvNumberIdiom));

        // Each link is checked only by next asserting the class of the started screen and building
        // it.
        main.findViewById(R.id.rlFavorite).performClick();
        next(main, IdiomListFavoriteIdiomsActivity.class);
        main.findViewById(R.id.rlWordList).performClick();
        next(main, ListVocDicActivity.class);
    }

    @Test
    public void showsTheNoDataTextOnlyWhenNoTopicIsListed() throws Exception {
        IdiomMainActivity main = openMain();
        View noData = main.findViewById(R.id.tvNoData);
        // "zebra" matches no topic title, so the list empties. Idling lets the posted update reach
        // tvNoData before its visibility is read.
        search(main, "zebra");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, noData.getVisibility());
        search(main, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noData.getVisibility());

        ListView list = main.findViewById(R.id.lvListIdiomCats);
        // Each delete shifts the next topic to position 0, so three deletes at position 0 remove
        // all three seeded topics.
        for (int i = 0; i < 3; i++) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete_note).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
