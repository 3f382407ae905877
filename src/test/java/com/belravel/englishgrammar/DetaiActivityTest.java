/*
 * Robolectric tests of DetaiActivity, opened either by tapping a row in ListLessonsActivity or by
 * a lesson URI like a picked search suggestion. Server is started before each test, and Wait.until
 * is used wherever the screen changes only after background work. The static helpers read the
 * screen: page gives the HTML last loaded into the web view, voteIcon the vote image's resource
 * id, and votes the vote count text.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.belravel.adapter.Story;
import com.belravel.helper.LessonDataSource;
import com.welvotor.dictionarylibrary.TextSelectionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class DetaiActivityTest {

    @Before
    public void setUp() {
        Server.start();
    }

    /** Opens the type's list, taps the lesson's row and opens the detail it starts. */
    static DetaiActivity openLesson(String typeId, String title) {
        ListLessonsActivity list = ListLessonsActivityTest.openType(typeId);
        Wait.until("the synced rows", () -> ListLessonsActivityTest.titles(list).contains(title));
        LinearLayout rows = list.findViewById(R.id.list_stories);
        // The row's child index is the title's index in titles(list), which assumes the rows are
        // laid out in that order.
        rows.getChildAt(ListLessonsActivityTest.titles(list).indexOf(title)).performClick();
        // The click only records the started intent; the test builds the detail activity from it
        // and runs it through setup().
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DetaiActivity.class, intent).setup().get();
    }

    static String page(DetaiActivity detail) {
        // An empty string before any load lets contains checks inside Wait.until fail and retry
        // instead of throwing.
        return shadowOf(detail.webview).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(detail.webview).getLastLoadDataWithBaseURL().data;
    }

    static int voteIcon(DetaiActivity detail) {
        // The resource id the drawable was created from, compared with R.drawable.like and
        // R.drawable.liked.
        return shadowOf(((ImageView) detail.findViewById(R.id.vote_icon)).getDrawable()).getCreatedFromResId();
    }

    static String votes(DetaiActivity detail) {
        return ((TextView) detail.findViewById(R.id.vote_text)).getText().toString();
    }

    @Test
    public void rowShowsTheLessonWhichLikesUnlikesReloadsAndShares() {
        DetaiActivity detail = openLesson("11", "Present Simple");
        assertTrue(page(detail).contains("<h2>Present Simple</h2>"));
        assertTrue(page(detail).contains("file:///android_asset/android.js"));
        assertEquals(R.drawable.like, voteIcon(detail));
        // before is the shown count; a like must make it before plus 1, and the unlike must bring
        // it back.
        int before = Integer.parseInt(votes(detail));

        detail.findViewById(R.id.vote).performClick();
        Wait.until("the like", () -> votes(detail).equals(Integer.toString(before + 1)));
        assertEquals(R.drawable.liked, voteIcon(detail));
        detail.finish();

        // A new activity from the same intent must show the liked icon, so the like was stored and
        // not only displayed.
        DetaiActivity again = Robolectric.buildActivity(DetaiActivity.class, detail.getIntent()).setup().get();
        assertEquals(R.drawable.liked, voteIcon(again));
        again.findViewById(R.id.vote).performClick();
        Wait.until("the unlike", () -> votes(again).equals(Integer.toString(before)));
        assertEquals(R.drawable.like, voteIcon(again));

        again.syncData(null);
        // syncData shows a dialog while it reloads the lesson; the dialog closing marks the end of
        // the reload.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Wait.until("the reload", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page(again).contains("<h2>Present Simple</h2>"));

        MenuBuilder menu = new MenuBuilder(again);
        again.onCreateOptionsMenu(menu);
        // Both share items must send the same text, starting with the title and a separator line.
        for (int item : new int[]{R.id.share, R.id.share_face}) {
            again.onOptionsItemSelected(menu.findItem(item));
            Intent share = shadowOf(again).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Present Simple\n____o0o____") && text.contains("Use the present simple for habits"));
        }
        again.shareFaceButton(null);
        assertEquals(Intent.ACTION_SEND, shadowOf(again).getNextStartedActivity().getAction());
        again.onOptionsItemSelected(menu.findItem(R.id.rate_app));
        assertEquals("market://details?id=com.belravel.englishgrammar", shadowOf(again).getNextStartedActivity().getDataString());
        again.onOptionsItemSelected(menu.findItem(R.id.other_app));
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().startsWith("market://developer?id="));
    }

    @Test
    public void tappedWordOfTheLessonOpensTheDictionary() {
        DetaiActivity detail = openLesson("11", "Present Simple");
        TextSelectionListener page = (TextSelectionListener) shadowOf(detail.webview).getJavascriptInterface("TextSelection");
        // Calls the page's JavaScript bridge directly, as a tapped word would; idling the main
        // looper runs the posted work that shows the dialog.
        page.jsSelectWord("walks");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dictionary dialog is titled with the base form walk for the tapped walks.
        assertEquals("walk", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void downloadedLessonShowsItsVotesTitleAndKeepsItsLikeAcrossSyncs() throws Exception {
        ListLessonsActivity list = ListLessonsActivityTest.openType("11");
        Wait.until("the synced rows", () -> ListLessonsActivityTest.titles(list).contains("Present Continuous"));
        // as a picked search suggestion opens it: no title, no id extra
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), DetaiActivity.class)
                .setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, "112"));
        DetaiActivity detail = Robolectric.buildActivity(DetaiActivity.class, picked).setup().get();
        // The content arrives after the activity opens, so the test waits for it to reach the
        // page.
        Wait.until("the download", () -> page(detail).contains("<h2>Present Continuous</h2>"));
        LessonDataSource data = new LessonDataSource(RuntimeEnvironment.getApplication());
        data.open();
        Story stored = data.getStoryById(112);
        assertTrue(stored.getContent().contains("<h2>Present Continuous</h2>"));
        assertEquals(Integer.toString(stored.getVote()), votes(detail));
        // The next sync time for type 11 must lie in the future after the download.
        assertTrue(detail.helper.getLongPref("nextSyncGrammarLessons_11") > System.currentTimeMillis());
        detail.shareFaceButton(null);
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Present Continuous\n"));

        detail.findViewById(R.id.vote).performClick();
        Wait.until("the like", () -> votes(detail).equals(Integer.toString(stored.getVote() + 1)));
        // The like is written to the database as is_voted 1.
        assertEquals(1, data.getStoryById(112).getIs_voted());

        // a forced list sync stores the list's empty content again: the lesson is downloaded anew
        list.myClickHandler(null);
        // Waits until the sync has emptied the stored content before reopening the lesson.
        Wait.until("the list sync", () -> data.getStoryById(112).getContent().isEmpty());
        DetaiActivity again = Robolectric.buildActivity(DetaiActivity.class, picked).setup().get();
        Wait.until("the download", () -> page(again).contains("<h2>Present Continuous</h2>"));
        // The liked icon after the new download shows that the like was kept across the list sync.
        assertEquals(R.drawable.liked, voteIcon(again));
        data.close();
    }
}
