/*
 * Checks the favourites screen from end to end: two idioms are liked through Model before the app
 * opens, the screen is reached from the main screen, and tapping a row's heart removes that row
 * once the server answers. IdiomScreens.next asserts the class of each started screen before
 * building it, and Server.start in setUp lets the app's requests get answers.
 */
package com.welvotor.libraries.englishidiom;

import static com.welvotor.libraries.englishidiom.IdiomScreens.next;
import static com.welvotor.libraries.englishidiom.IdiomScreens.openMain;
import static com.welvotor.libraries.englishidiom.IdiomScreens.rows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.welvotor.englishidiom.db.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomListFavoriteIdiomsActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void listsTheLikedIdiomsAndTheHeartRemovesOne() throws Exception {
        Model old = new Model(RuntimeEnvironment.getApplication());
        // The seed rows checked in DatabaseOpenHelperTest give id 2 as "the elephant in the room"
        // and id 8 as "break the ice", which are the two rows expected below.
        old.updateVote("2", 1);
        old.updateVote("8", 1);
        IdiomMainActivity main = openMain();
        main.findViewById(R.id.rlFavorite).performClick();
        IdiomListFavoriteIdiomsActivity favorites = next(main, IdiomListFavoriteIdiomsActivity.class);
        ListView list = favorites.findViewById(R.id.lvListIdiomCats);
        assertEquals("Favorite Idioms", favorites.getTitle().toString());
        assertEquals(Arrays.asList("the elephant in the room", "break the ice"), rows(list, R.id.tvIdiom));

        // A fresh row view for position 0 is built and its heart is clicked, which removes "the
        // elephant in the room".
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgIdiomFavorite).performClick();
        // The row goes only after the vote's reply, so Wait.until idles the main looper and polls
        // every 10 ms, failing after 10 s.
        Wait.until("the vote's answer", () -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("break the ice"), rows(list, R.id.tvIdiom));
        // The title follows the row count: "Favorite Idioms" for two rows, "Favorite Idiom" for
        // one.
        assertEquals("Favorite Idiom", favorites.getTitle().toString());
    }
}
