/*
 * Covers the home screen of grammar categories with the local Server running: its rows and icons,
 * opening a category, and showing search once any lesson is stored. It also covers the share, rate
 * and listening actions and the back-press flow. Pressing back shows an exit dialog filled from
 * the promotion cached in the ielts preferences, or a default dialog when nothing is cached, and
 * after three presses it may prompt for a rating until the user has rated. Where a test needs the
 * default dialog, it cancels network requests and clears the cache.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.helper.BelravelHelper;
import com.belravel.model.GrammarCat;
import com.belravel.model.ListTypesModel;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ListTypesActivityTest {
    private Application app;

    @Before
    public void setUp() {
        Server.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The home screen as the launcher starts it. */
    private ListTypesActivity launch() {
        // Starting from the package's launch intent also checks that the launcher entry resolves
        // for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(ListTypesActivity.class, launch).setup().get();
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsTheGrammarCategoriesAndARowOpensItsLessons() {
        // The manifest's application class must be MyApp, which other tests cast to.
        assertTrue(app instanceof MyApp);
        ListTypesActivity activity = launch();

        List<GrammarCat> cats = ListTypesModel.getCats();
        LinearLayout rows = activity.findViewById(R.id.txtrung);
        // There should be 22 rows; the loop below checks only as many as ListTypesModel returns,
        // in the same order.
        assertEquals(22, rows.getChildCount());
        BelravelHelper helper = new BelravelHelper(activity);
        for (int i = 0; i < cats.size(); i++) {
            GrammarCat cat = cats.get(i);
            assertEquals(cat.getTitle(), ((TextView) rows.getChildAt(i).findViewById(R.id.label)).getText().toString());
            ImageView icon = rows.getChildAt(i).findViewById(R.id.icon);
            // Each icon must be the helper's resource for that category id.
            assertEquals(helper.getIconResource(cat.getId()), shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertNotNull(rows.getChildAt(i).getBackground());
        }

        // Row 2 is the Pronouns category, whose id is 199.
        rows.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListLessonsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("199", next.getStringExtra("id"));
        assertEquals("Pronouns", next.getStringExtra("title"));
    }

    @Test
    public void searchShowsOnceLessonsAreStoredAndTheScreenResumes() {
        ActivityController<ListTypesActivity> home = Robolectric.buildActivity(ListTypesActivity.class).setup();
        // Idling the main looper runs the posted work, after which the search item's visibility is
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.get().searchMenuItem.isVisible());

        home.pause();
        // The lesson is stored while the screen is paused, so only the resume can reveal the
        // search item.
        home.get().datasource.updateStory(101, "Plural Nouns", "", "", 0);
        home.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.get().searchMenuItem.isVisible());
    }

    @Test
    public void shareRateListeningAndBackToTheCachedPromotion() throws Exception {
        ListTypesActivity activity = launch();
        // The promotion is fetched in the background and cached as a JSON string, which the exit
        // dialog reads later.
        Wait.until("the cached promotion", () -> prefs(activity, "ielts").getString("promote", null) != null);

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with this package's store id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        activity.rateUs(null);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.listening(null);
        // Listening opens the store page of a separate listening app.
        assertEquals("market://details?id=com.belravel.englishlistening", shadowOf(activity).getNextStartedActivity().getDataString());

        // the first back presses always give the exit dialog, its tiles from the cached promotion
        JSONArray promote = new JSONArray(prefs(activity, "ielts").getString("promote", null));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tetext shows the title of the first cached entry, and text shows the title of the
        // second.
        assertEquals(promote.getJSONObject(0).getString("title"), ((TextView) dialog.findViewById(R.id.tetext)).getText().toString());
        assertEquals(promote.getJSONObject(1).getString("title"), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // No rating prompt on this first press.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((Button) dialog.findViewById(R.id.dialogButtonOK)).performClick();
        // The dialog's OK button finishes the home screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterThreePressesPromptsForARatingUntilRatedThenTheDefaultDialog() {
        ListTypesActivity activity = launch();
        // Cancelling this activity's Ion requests and removing the cached promotion keeps the exit
        // dialog on its default content.
        Ion.getDefault(activity).cancelAll(activity);
        prefs(activity, "ielts").edit().remove("promote").commit();

        for (int i = 0; i < 4; i++)
            activity.onBackPressed();
        // The first four presses never prompt for a rating.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // past 3 presses most presses (by chance) prompt for a rating
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
            activity.onBackPressed();
        // Up to 50 more presses are tried; if none prompts, the dialog is null and the test fails
        // here.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rating opens this app's store page and finishes the activity.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // once rated, back always gives the exit dialog: the default one, as nothing is cached
        ShadowAlertDialog.reset();
        // The reset above clears the earlier prompt, so the null check below sees only alerts
        // raised from here on.
        ListTypesActivity again = launch();
        Ion.getDefault(again).cancelAll(again);
        prefs(again, "ielts").edit().remove("promote").commit();
        // Twenty presses, well past the three that allow a prompt, raise no rating alert once the
        // user has rated.
        for (int i = 0; i < 20; i++)
            again.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing is cached, so the dialog keeps its default title.
        assertEquals("Install Learn English by Listening", shadowOf(dialog).getTitle().toString());
        ((Button) dialog.findViewById(R.id.dialogButtonOK)).performClick();
        assertTrue(again.isFinishing());
    }
}
