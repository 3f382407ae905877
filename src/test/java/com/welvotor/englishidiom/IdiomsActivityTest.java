/*
 * Walks the idiom list screen under Robolectric. It opens Weather from the home grid after the
 * sync, checks the new labels, switches category through the drawer, and pages through the pager
 * with its buttons and a swipe. It then sets the auto-scroll time and repeat, lets the main looper
 * clock run the auto-scroll, and leaves it with Back to start the category's quiz. Each screen is
 * a fragment in frame_container, so the content helper is called again after every navigation.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomsActivityTest {

    /**
     * Idling first commits pending fragment transactions. Without it, the view returned would
     * belong to the previous fragment.
     */
    static View content(IdiomsActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * Advances the main looper clock, running the delayed tasks that the auto-scroll posts.
     */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void drawerListPagerWithAutoScrollSettingsAndTest() {
        Server.start();
        // from the home grid, once its sync has added the server's new idioms
        IdiomLibMainActivity home = Robolectric.buildActivity(IdiomLibMainActivity.class).setup().get();
        Wait.until("the sync", () -> ShadowToast.getLatestToast() != null);
        ((GridView) home.findViewById(R.id.listCats)).performItemClick(null, 2, 2);
        IdiomsActivity a = Robolectric.buildActivity(IdiomsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Weather", a.getSupportActionBar().getTitle());
        ListView list = content(a).findViewById(R.id.list);
        // only the idioms of the newest day are marked as new
        View last = list.getAdapter().getView(5, null, list);
        assertEquals("on cloud nine", text(last, R.id.tvWord));
        assertEquals(View.VISIBLE, last.findViewById(R.id.new_label).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.new_label).getVisibility());

        ((ListView) a.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        assertEquals("Food", a.getSupportActionBar().getTitle());

        // a row opens the pager there: next, previous (round), swipe
        ((ListView) content(a).findViewById(R.id.list)).performItemClick(null, 1, 1);
        View pager = content(a);
        assertEquals("2/6", text(pager, R.id.current));
        pager.findViewById(R.id.next).performClick();
        assertEquals("3/6", text(pager, R.id.current));
        // From 3/6, three Previous taps go to 2/6, then 1/6, then wrap to 6/6.
        for (int i = 0; i < 3; i++)
            pager.findViewById(R.id.prev).performClick();
        assertEquals("6/6", text(pager, R.id.current));
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(4);
        assertEquals("5/6", text(pager, R.id.current));

        // settings: 3 s a page, no repeat; Back returns to the pager, whose auto-scroll uses them
        pager.findViewById(R.id.config).performClick();
        View config = content(a);
        ((TextView) config.findViewById(R.id.waiting_time)).setText("3");
        ((CheckBox) config.findViewById(R.id.is_repeat)).setChecked(false);
        // Back from the settings returns to the pager at the page it showed before, 5/6.
        a.onBackPressed();
        View scroller = content(a);
        assertEquals("5/6", text(scroller, R.id.current));
        ImageView auto = scroller.findViewById(R.id.auto_scroll);
        auto.performClick();
        wait(3);
        // With a 3-second wait, the first step moves from 5/6 to 6/6.
        assertEquals("6/6", text(scroller, R.id.current));
        wait(3);
        // With repeat off, the next step at the last page stops playing and the icon returns to
        // play.
        assertEquals(R.drawable.ic_play, shadowOf(auto.getDrawable()).getCreatedFromResId());
        wait(9);
        assertEquals("1/6", text(scroller, R.id.current));

        // Back while it plays: the list of that category (the pager stops), whose button opens its quiz
        auto.performClick();
        // The pager fragment is kept before Back, so that its position field can be read after it
        // has been replaced.
        IdiomsViewPager left = (IdiomsViewPager) a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        a.onBackPressed();
        wait(6);
        assertEquals(0, left.position);
        content(a).findViewById(R.id.start_test).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(IdiomLibTestActivity.class.getName(), test.getComponent().getClassName());
        // The quiz intent carries catId 2, the Food category chosen in the drawer.
        assertEquals(2, test.getIntExtra("catId", 0));
    }
}
