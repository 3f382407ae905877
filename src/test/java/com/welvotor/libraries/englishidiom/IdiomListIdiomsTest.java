/*
 * Walks one topic's idiom list: Animals is opened from the main list, then searched, then synced
 * from the server, then an idiom is liked. The same sync MenuItem is kept across the steps, so its
 * visibility and action view show how each step left it. The like is checked twice: the entity's
 * favourite flag changes at once, while the like count shown in the row changes only after the
 * server replies.
 */
package com.welvotor.libraries.englishidiom;

import static com.welvotor.libraries.englishidiom.IdiomScreens.menuItem;
import static com.welvotor.libraries.englishidiom.IdiomScreens.next;
import static com.welvotor.libraries.englishidiom.IdiomScreens.openMain;
import static com.welvotor.libraries.englishidiom.IdiomScreens.rows;
import static com.welvotor.libraries.englishidiom.IdiomScreens.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomListIdiomsTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void listsSearchesSyncsAndVotesOnATopicsIdioms() throws Exception {
        IdiomMainActivity main = openMain();
        // Position 0 of the main list is Animals, as the title check below confirms.
        shadowOf((ListView) main.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        IdiomListIdioms topic = next(main, IdiomListIdioms.class);
        ListView list = topic.findViewById(R.id.lvListIdiomCats);
        assertEquals("Animals", topic.getTitle().toString());
        assertEquals(Arrays.asList("let the cat out of the bag", "the elephant in the room", "hold your horses"),
                rows(list, R.id.tvIdiom));

        MenuItem sync = menuItem(topic, R.id.sync_idioms);
        // "cake" matches "a piece of cake", which is not one of Animals' three rows, so this
        // search reaches idioms outside the opened topic.
        search(topic, "cake");
        assertEquals(Arrays.asList("a piece of cake"), rows(list, R.id.tvIdiom));
        // Sync is hidden while a query is typed. Clearing the query restores the three rows and
        // shows sync again.
        assertFalse(sync.isVisible());
        search(topic, "");
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(sync.isVisible());

        // over https; the topic's new idioms show (12 is not published)
        topic.onOptionsItemSelected(sync);
        // Sync counts as finished when its action view is cleared. Wait.until polls for that.
        Wait.until("the topic's idioms from the server", () -> sync.getActionView() == null);
        // The three seed rows keep their place, and the server's two new idioms follow them.
        assertEquals(Arrays.asList("let the cat out of the bag", "the elephant in the room", "hold your horses",
                "the lion's share", "a dark horse"), rows(list, R.id.tvIdiom));

        // the heart likes the idiom and shows the server's new count
        int liked = Integer.parseInt(rows(list, R.id.tvNumberLike).get(0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgIdiomFavorite).performClick();
        // This assert runs without waiting, so the favourite flag must be set in topic.idioms
        // during the click itself.
        assertEquals(1, topic.idioms.get(0).getFavorite());
        // Worked example: if the row showed 7 likes before the tap, the expected joined row is
        // "let the cat out of the bag | 8".
        String row = "let the cat out of the bag | " + (liked + 1);
        Wait.until("the server's count", () -> rows(list, R.id.tvIdiom, R.id.tvNumberLike).get(0).equals(row));
    }
}
