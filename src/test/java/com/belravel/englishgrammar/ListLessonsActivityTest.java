/*
 * Exercises the lesson list for one grammar category, started from its home-screen row, against
 * the local Server started before each test. One test checks the first sync, a forced sync with
 * its progress dialog, each sort option, and that the last sort survives into a new activity. The
 * other cuts the network and checks that stored lessons still load and sort, while an unsynced
 * category shows only a message asking the user to connect.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class ListLessonsActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    /** The titles of the lesson rows, top to bottom. */
    static List<String> titles(ListLessonsActivity activity) {
        // Rows are children of a LinearLayout, not adapter items, so they are read straight from
        // the view tree.
        LinearLayout list = activity.findViewById(R.id.list_stories);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        return titles;
    }

    /** Taps the home row of the category and opens the lesson list it starts. */
    static ListLessonsActivity openType(String typeId) {
        ListTypesActivity home = Robolectric.buildActivity(ListTypesActivity.class).setup().get();
        LinearLayout rows = home.findViewById(R.id.txtrung);
        // Clicks every row whose type_id matches; only the first started intent is read below, and
        // if nothing matches that intent is null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.type_id)).getText().toString().equals(typeId))
                row.performClick();
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ListLessonsActivity.class, intent).setup().get();
    }

    @Test
    public void homeRowSyncsTheLessonsRefreshesAndSortsRememberingTheOrder() throws Exception {
        ListLessonsActivity list = openType("1");
        assertEquals("Nouns", list.getSupportActionBar().getTitle());
        // Lessons come from the sync after setup, so the row count is polled; 3 is the lesson
        // count expected for category 1.
        Wait.until("the synced rows", () -> titles(list).size() == 3);
        assertEquals(Arrays.asList("Plural Nouns", "Countable and Uncountable Nouns", "Possessive Nouns"), titles(list));

        list.findViewById(R.id.sync).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog opened by the sync button stays up until the forced sync ends.
        Wait.until("the forced sync", () -> !dialog.isShowing());

        // A MenuBuilder gives onCreateOptionsMenu a menu to inflate into, so the sort items can be
        // found by id.
        Menu menu = new MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        String[][] orders = {
                {"Countable and Uncountable Nouns", "Plural Nouns", "Possessive Nouns"},
                {"Possessive Nouns", "Plural Nouns", "Countable and Uncountable Nouns"},
                {"Plural Nouns", "Possessive Nouns", "Countable and Uncountable Nouns"},
                {"Countable and Uncountable Nouns", "Possessive Nouns", "Plural Nouns"},
                {"Plural Nouns", "Countable and Uncountable Nouns", "Possessive Nouns"}};
        // items[i] pairs with orders[i]; the two vote orders put Plural Nouns lowest and Countable
        // and Uncountable Nouns highest in likes, and the id order matches the first synced order.
        int[] items = {R.id.sort_by_title_a_z, R.id.sort_by_title_z_a, R.id.sort_by_vote_a_z, R.id.sort_by_vote_z_a, R.id.sort_by_id};
        for (int i = 0; i < items.length; i++) {
            list.onOptionsItemSelected(menu.findItem(items[i]));
            List<String> order = Arrays.asList(orders[i]);
            Wait.until("the order " + order, () -> titles(list).equals(order));
        }

        // The loop ended on sort by id, so sort by most likes is picked again to become the
        // remembered sort.
        list.onOptionsItemSelected(menu.findItem(R.id.sort_by_vote_z_a));
        Wait.until("the order by most likes", () -> titles(list).equals(Arrays.asList(orders[3])));
        ListLessonsActivity again = Robolectric.buildActivity(ListLessonsActivity.class, list.getIntent()).setup().get();
        // Asserted without waiting: the new activity applies the saved sort while it is being
        // created.
        assertEquals(Arrays.asList(orders[3]), titles(again));
    }

    @Test
    public void offlineTheListComesFromTheDatabaseKeepsItsSortOrSaysToConnect() {
        ListLessonsActivity list = openType("1");
        Wait.until("the synced rows", () -> titles(list).size() == 3);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity cannot sync, so the rows that follow come from the
        // local database.
        shadowOf(network).setActiveNetworkInfo(null);

        Menu menu = new MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        list.onOptionsItemSelected(menu.findItem(R.id.sort_by_title_z_a));
        List<String> zToA = Arrays.asList("Possessive Nouns", "Plural Nouns", "Countable and Uncountable Nouns");
        // Checked at once, with no wait, because sorting offline needs no network round trip.
        assertEquals(zToA, titles(list));
        assertEquals(zToA, titles(Robolectric.buildActivity(ListLessonsActivity.class, list.getIntent()).setup().get()));

        // Category 11 was never synced in this test, so nothing is stored for it.
        ListLessonsActivity empty = openType("11");
        assertEquals(0, titles(empty).size());
        assertEquals(empty.getString(R.string.please_connect_internet),
                ((TextView) empty.findViewById(R.id.fullscreen_content)).getText().toString());
    }
}
