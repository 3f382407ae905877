/*
 * Drives the idiom home screen under Robolectric. The first test starts Server and waits for the
 * sync toast. It checks the stored ad rate and newest idiom date, then taps the grid and each
 * button and reads the intent each tap started. The second test checks that only one category is
 * highlighted, and that a freshly built activity highlights the same one. Because next() takes the
 * intent off the queue, each tap must be followed by exactly one read before the next tap.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.welvotor.englishidiom.db.Cat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomLibMainActivityTest {

    /**
     * Takes the next started intent off the queue. It returns the target class name for an
     * explicit intent, or the data string for a market link. If the tap started nothing, the
     * intent is null and the call throws.
     */
    String next(IdiomLibMainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void gridAddsTheLatestIdiomsAndOpensCategoriesFavouritesAppsAboutAndRating() {
        Server.start();
        IdiomLibMainActivity a = Robolectric.buildActivity(IdiomLibMainActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.listCats);
        // Grid position 2 is the Weather category, and the clicks below use the same position and
        // id.
        assertEquals("Weather", ((Cat) grid.getAdapter().getItem(2)).getTitle());

        // the promotion first (its ad rate is kept), then the idioms newer than the newest one here
        Wait.until("the sync", () -> ShadowToast.getLatestToast() != null);
        assertEquals("3 new idioms are added!", text(ShadowToast.getLatestToast().getView(), R.id.text));
        assertEquals(20, a.helper.getIntPref("adrate"));
        assertEquals("2020-04-20 16:45:00", IdiomLibMainActivity.model.getMaxDate());

        grid.performItemClick(null, 2, 2);
        // peek leaves the intent queued, so next() on the following line reads the same intent and
        // checks its target class.
        assertEquals(2, shadowOf(a).peekNextStartedActivity().getIntExtra("catid", -1));
        assertEquals(IdiomsActivity.class.getName(), next(a));
        a.findViewById(R.id.favorite).performClick();
        assertEquals(favoriteActivity.class.getName(), next(a));
        a.findViewById(R.id.other_app).performClick();
        assertTrue(next(a).startsWith("market://developer?id="));
        a.findViewById(R.id.about_us).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        // The About screen is built from the captured intent so that its title can be read.
        assertEquals("About us", Robolectric.buildActivity(aboutUsActivity.class, about).setup().get().getTitle());
        a.findViewById(R.id.rate_app).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the dialog button run before the market
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + a.getPackageName(), next(a));
    }

    @Test
    public void onlyTheLastTappedCategoryIsHighlightedAndItIsTheOneHighlightedNextTime() {
        IdiomLibMainActivity a = Robolectric.buildActivity(IdiomLibMainActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.listCats);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        // Tapping 2 and then 0 must leave only 0 selected, so each tap clears the earlier
        // selection.
        assertTrue(a.cats.get(0).getIs_selected());
        assertFalse(a.cats.get(1).getIs_selected() || a.cats.get(2).getIs_selected());

        grid.performItemClick(null, 2, 2);
        // A second instance, built after a tap on 2, must read that selection back, so the
        // highlight outlives the first activity.
        assertTrue(Robolectric.buildActivity(IdiomLibMainActivity.class).setup().get().cats.get(2).getIs_selected());
    }
}
