/*
 * Tests the idiom detail screen. The screen is opened from a provider URI through its loader, so
 * the views are polled until filled. The tests cover the per-word dictionary dialog, like
 * toggling, note editing and clearing, audio playback from the app file directory, and links in
 * the examples. The second test checks that like and play on a missing idiom leave it unliked.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.span;
import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvotor.englishidiom.db.Model;
import com.welvotor.helper.BelravelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class VocDetailActivityTest {

    /**
     * Opens the detail screen with an ACTION_VIEW intent. It is used both for content URIs and for
     * welvotor-link URIs.
     */
    static VocDetailActivity open(String uri) {
        return Robolectric.buildActivity(VocDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    @Test
    public void showsTranslatesLikesNotesPlaysAndLinksAnIdiom() {
        Server.start();
        // by the provider URI (through the loader), as the search, favourites and lists open it
        VocDetailActivity a = open("content://com.welvotor.myapplication.IdiomSearchProvider/countries/11");
        View v = a.getWindow().getDecorView();
        // The idiom loads asynchronously, so the word view is polled until it shows the expected
        // text.
        Wait.until("the idiom", () -> text(v, R.id.tv_word).equals("a fish out of water"));
        assertEquals("someone who feels uncomfortable in a new place or situation", text(v, R.id.tv_mean));

        TextView word = v.findViewById(R.id.tv_word);
        // The word carries a ClickableSpan over "fish", and clicking it opens a dialog titled with
        // that word.
        span(word, "fish", ClickableSpan.class).onClick(word);
        assertEquals("fish", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Model model = new Model(a);
        MenuItem like = ((Toolbar) v.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_like);
        // Like toggles: the first selection stores 1 and shows the filled icon, and the second
        // selection stores 0.
        a.onOptionsItemSelected(like);
        assertEquals(1, model.getIdiomById(11).getLike());
        assertEquals(R.drawable.ic_action_favorite_idiom, shadowOf(like.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(like);
        assertEquals(0, model.getIdiomById(11).getLike());

        View noteLabel = v.findViewById(R.id.noteLbWrap);
        // The note label toggles editing. The first click opens the editor, the second shows and
        // stores the typed note, and the third opens it again so that Clear can empty the stored
        // note.
        noteLabel.performClick();
        ((TextView) v.findViewById(R.id.edNote)).setText("met new friends");
        noteLabel.performClick();
        assertEquals("met new friends", text(v, R.id.tvNote));
        assertEquals("met new friends", model.getIdiomById(11).getNote());
        noteLabel.performClick();
        v.findViewById(R.id.tvClear).performClick();
        assertEquals("", model.getIdiomById(11).getNote());

        String mp3 = BelravelHelper.getFileDir(a) + "/11.mp3";
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. The path is the file dir, then the id, then .mp3, with an 800 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(800, 0));
        v.findViewById(R.id.playAudio).performClick();
        // Playback starts asynchronously, so the player state is polled until STARTED.
        Wait.until("the audio", () -> shadowOf(a.mp).getState() == ShadowMediaPlayer.State.STARTED);

        // an example's link opens that idiom (?id=); a ?word= link opens it by its word
        TextView examples = v.findViewById(R.id.tv_example);
        // The example's URLSpan starts an intent that resolves to VocDetailActivity, and that
        // intent's data opens "break the ice".
        span(examples, "break the ice", URLSpan.class).onClick(examples);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(VocDetailActivity.class.getName(), a.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals("break the ice", text(open(link.getDataString()).getWindow().getDecorView(), R.id.tv_word));
        assertEquals("wait a moment; be patient",
                text(open("welvotor-link://detail?word=Hold%20your%20horses").getWindow().getDecorView(), R.id.tv_mean));
    }

    @Test
    public void likeAndPlayOfAMissingIdiomDoNothing() {
        // Id 999 has no idiom. Like is tried once before and once after the "Word not found!" text
        // appears, and play is tapped too. None of these may throw, and the icon stays the outline
        // one.
        VocDetailActivity a = open("content://com.welvotor.myapplication.IdiomSearchProvider/countries/999");
        View v = a.getWindow().getDecorView();
        MenuItem like = ((Toolbar) v.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_like);
        a.onOptionsItemSelected(like);
        Wait.until("the answer", () -> text(v, R.id.tv_word).equals("Word not found!"));
        a.onOptionsItemSelected(like);
        v.findViewById(R.id.playAudio).performClick();
        assertEquals(R.drawable.ic_action_favorite_outline_idiom, shadowOf(like.getIcon()).getCreatedFromResId());
    }
}
