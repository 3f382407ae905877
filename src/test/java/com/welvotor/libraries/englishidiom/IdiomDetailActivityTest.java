/*
 * Tests the idiom detail pager of the libraries package. It is reached from a topic list or from
 * the favourites list opened on the main screen, and each test starts Server first. Paging wraps
 * in both directions, and the counter and shown word are read after the main looper has been
 * idled. A pager with no pages must stay at item 0.
 */
package com.welvotor.libraries.englishidiom;

import static com.welvotor.libraries.englishidiom.IdiomScreens.next;
import static com.welvotor.libraries.englishidiom.IdiomScreens.openMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvotor.englishidiom.db.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class IdiomDetailActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void pagesThroughTheTopicFromTheTappedIdiomAndWrapsAround() throws Exception {
        IdiomMainActivity main = openMain();
        shadowOf((ListView) main.findViewById(R.id.lvListIdiomCats)).performItemClick(1);
        IdiomListIdioms topic = next(main, IdiomListIdioms.class);
        // Tapping idiom 1 of the Food topic opens the pager on 2/3.
        shadowOf((ListView) topic.findViewById(R.id.lvListIdiomCats)).performItemClick(1);
        IdiomDetailActivity detail = next(topic, IdiomDetailActivity.class);

        assertEquals("Food", detail.getTitle().toString());
        assertPage(detail, "2/3", "spill the beans");
        detail.findViewById(R.id.btnNext).performClick();
        assertPage(detail, "3/3", "in a nutshell");
        // Next from 3/3 wraps to 1/3, and Previous then wraps back to 3/3.
        detail.findViewById(R.id.btnNext).performClick();
        assertPage(detail, "1/3", "a piece of cake");
        detail.findViewById(R.id.btnPrevious).performClick();
        assertPage(detail, "3/3", "in a nutshell");
    }

    @Test
    public void pagesThroughTheFavouritesFromTheFavouritesList() throws Exception {
        // The votes are written before openMain, so the favourites list finds them when it loads.
        Model old = new Model(RuntimeEnvironment.getApplication());
        old.updateVote("2", 1);
        old.updateVote("8", 1);
        IdiomMainActivity main = openMain();
        main.findViewById(R.id.rlFavorite).performClick();
        IdiomListFavoriteIdiomsActivity favorites = next(main, IdiomListFavoriteIdiomsActivity.class);
        shadowOf((ListView) favorites.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        IdiomDetailActivity detail = next(favorites, IdiomDetailActivity.class);

        assertEquals("Favorite Idioms", detail.getTitle().toString());
        assertPage(detail, "1/2", "the elephant in the room");
        detail.findViewById(R.id.btnNext).performClick();
        assertPage(detail, "2/2", "break the ice");
    }

    @Test
    public void anEmptyListStaysPut() throws Exception {
        openMain();
        // With catId 0L and no votes in this test, both buttons must leave the pager at item 0
        // without throwing.
        Intent favorites = new Intent(RuntimeEnvironment.getApplication(), IdiomDetailActivity.class).putExtra("catId", 0L);
        IdiomDetailActivity detail = Robolectric.buildActivity(IdiomDetailActivity.class, favorites).setup().get();
        detail.findViewById(R.id.btnNext).performClick();
        detail.findViewById(R.id.btnPrevious).performClick();
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.idiomPager)).getCurrentItem());
    }

    /**
     * Idles the main looper so that page changes settle. instantiateItem on the current position
     * returns that page's fragment, whose word is read together with the activity's counter.
     */
    private static void assertPage(IdiomDetailActivity detail, String counter, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.idiomPager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(counter, ((TextView) detail.findViewById(R.id.tvCurrent)).getText().toString());
        assertEquals(word, ((TextView) page.getView().findViewById(R.id.tvWord)).getText().toString());
    }
}
