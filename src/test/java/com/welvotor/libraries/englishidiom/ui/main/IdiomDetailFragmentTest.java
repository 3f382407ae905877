/*
 * Runs one long path through the detail pager's first page for "a piece of cake": the fields
 * shown, adding and clearing a note through a dialog, a like confirmed by the server's count,
 * audio playback including recovery after a stream error, a tap on a word opening a lookup dialog,
 * and leaving the screen while a second heart tap is sent. All steps share one page and one Idiom
 * entity, so their order matters. The second heart tap expects the like from the earlier tap, and
 * the audio's media info must be registered before the play tap.
 */
package com.welvotor.libraries.englishidiom.ui.main;

import static com.welvotor.libraries.englishidiom.IdiomScreens.next;
import static com.welvotor.libraries.englishidiom.IdiomScreens.openMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvotor.libraries.englishidiom.IdiomApp;
import com.welvotor.libraries.englishidiom.IdiomDetailActivity;
import com.welvotor.libraries.englishidiom.IdiomListIdioms;
import com.welvotor.libraries.englishidiom.IdiomMainActivity;
import com.welvotor.libraries.englishidiom.R;
import com.welvotor.libraries.englishidiom.entities.Idiom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomDetailFragmentTest {

    @Before
    public void setUp() {
        Server.start();
    }

    @Test
    public void showsTheIdiomSavesANoteLikesPlaysAndLooksUpWords() throws Exception {
        IdiomMainActivity main = openMain();
        // Position 1 of the main list is Food, and its first idiom is "a piece of cake".
        shadowOf((ListView) main.findViewById(R.id.lvListIdiomCats)).performItemClick(1);
        IdiomListIdioms topic = next(main, IdiomListIdioms.class);
        shadowOf((ListView) topic.findViewById(R.id.lvListIdiomCats)).performItemClick(0);
        ActivityController<IdiomDetailActivity> screen = Robolectric.buildActivity(IdiomDetailActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup();
        IdiomDetailActivity detail = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = detail.findViewById(R.id.idiomPager);
        // instantiateItem returns the fragment the pager built for page 0, so its view is already
        // laid out.
        IdiomDetailFragment page = (IdiomDetailFragment) pager.getAdapter().instantiateItem(pager, 0);
        View view = page.getView();
        assertEquals("a piece of cake", text(view, R.id.tvWord));
        assertEquals("something very easy to do", text(view, R.id.tvMeaning));
        assertEquals("The grammar test was a piece of cake.", text(view, R.id.tvExamples));
        // With no note saved, the button reads "Add Note".
        assertEquals("Add Note", text(view, R.id.btnEditNote));

        view.findViewById(R.id.btnEditNote).performClick();
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("easy as pie");
        // The positive button saves the note. Idling then lets the page's update run.
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("easy as pie", text(view, R.id.tvNote));
        assertEquals("Edit Note", text(view, R.id.btnEditNote));
        // Idiom 4 is loaded through the app's session. The later checks read favourite and
        // numb_vote from this same object, so the page must update the entity this session hands
        // out.
        Idiom idiom = IdiomApp.getInstance(detail).getDaoSession().getIdiomDao().load(4L);
        assertEquals("easy as pie", idiom.getNote());

        // an empty note clears the page's note
        view.findViewById(R.id.btnEditNote).performClick();
        note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving an empty text clears tvNote and turns the button back to "Add Note".
        assertEquals("", text(view, R.id.tvNote));
        assertEquals("Add Note", text(view, R.id.btnEditNote));

        // seed and server start from the same count
        int liked = idiom.getNumb_vote();
        ImageView heart = view.findViewById(R.id.imgFavorite);
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag and the icon change during the click, while the count below waits for the
        // server's reply.
        assertEquals(1, idiom.getFavorite());
        assertEquals(R.drawable.ic_action_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        Wait.until("the server's count", () -> idiom.getNumb_vote() == liked + 1);

        // Robolectric's player knows only this URL, and plays it as long as the server's file
        // lasts (8000 bytes a second)
        String url = IdiomApp.AUDIO_URL + "a_piece_of_cake.mp3";
        // The file is fetched from the server to size it. MediaInfo's duration is bytes/8 in
        // milliseconds, so 4000 bytes give 500 ms, and the one-second idle below ends playback
        // only if the file is at most 8000 bytes.
        try (InputStream in = new URL(url).openStream()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo(in.readAllBytes().length / 8, 0));
        }
        ImageView audio = view.findViewById(R.id.imgAudio);
        audio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // page.mediaPlayer is read directly to check the shadow player's state.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.mediaPlayer).getState());
        assertEquals(R.drawable.ic_audio_playing, shadowOf(audio.getDrawable()).getCreatedFromResId());
        // Advancing the looper clock lets playback complete, and the icon goes back to off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_audio_off, shadowOf(audio.getDrawable()).getCreatedFromResId());

        TextView word = view.findViewById(R.id.tvWord);
        Spanned spans = (Spanned) word.getText();
        // "a piece of " is 11 characters long, so the span covering index 11 is the one on "cake".
        // Clicking it opens a dialog titled with that word.
        ClickableSpan cake = spans.getSpans(11, 12, ClickableSpan.class)[0];
        cake.onClick(word);
        assertEquals("cake", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // after a failed stream the next tap plays again
        shadowOf(page.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // After the error, a new tap must get the player back to STARTED.
        audio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.mediaPlayer).getState());

        // leaving while a like is sent frees the player, and the like still counts
        heart.performClick();
        // Destroying the activity moves the page's player to END.
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(page.mediaPlayer).getState());
        // The second heart tap removed the like, and the server's reply still reaches the entity
        // after the screen is gone, bringing the count back to its first value.
        Wait.until("the server's count", () -> idiom.getNumb_vote() == liked);
    }

    /**
     * Reads a view's text as a String, so it can be compared with plain literals.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
