/*
 * Drives an idiom page inside IdiomsActivity. Opening list position 4 shows the page for idiom 11,
 * and its like, note, audio, word-tap and example-link actions are checked against the page's
 * views and the Model database. A page for idiom 1 is then closed while its audio downloads, and
 * its player must end without playing. Last, adding a page for an id with no idiom must finish the
 * activity.
 */
package com.welvotor.englishidiom;

import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.span;
import static com.belravel.englishgrammar.IdiomLibSearchableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvotor.englishidiom.db.Model;
import com.welvotor.helper.BelravelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomDetailFragmentTest {

    static int icon(View root, int id) {
        // Returns the resource id an ImageView's drawable was created from, so icons can be
        // compared by resource.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageLikesNotesPlaysTranslatesAndLinksItsExamples() throws Exception {
        Server.start();
        Intent animals = new Intent(RuntimeEnvironment.getApplication(), IdiomsActivity.class).putExtra("catid", 0);
        IdiomsActivity a = Robolectric.buildActivity(IdiomsActivity.class, animals).setup().get();
        ((ListView) a.findViewById(R.id.list)).performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        IdiomDetailFragment page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof IdiomDetailFragment && f.getArguments().getInt("vocId") == 11)
                page = (IdiomDetailFragment) f;
        View v = page.getView();
        assertEquals("a fish out of water", text(v, R.id.voc_en));

        Model model = new Model(a);
        v.findViewById(R.id.ic_like).performClick();
        // A like is written to the database and switches the icon to the favourite drawable.
        assertEquals(1, model.getIdiomById(11).getLike());
        assertEquals(R.drawable.ic_action_favorite_idiom, icon(v, R.id.ic_like));

        // The first tap on the note area opens editing and shows the save icon. The second tap
        // saves the typed text to the note view and the database.
        v.findViewById(R.id.noteLbWrap).performClick();
        assertEquals(R.drawable.ic_save, icon(v, R.id.imgSave));
        ((TextView) v.findViewById(R.id.edNote)).setText("new school");
        v.findViewById(R.id.noteLbWrap).performClick();
        assertEquals("new school", text(v, R.id.tvNote));
        assertEquals("new school", model.getIdiomById(11).getNote());

        String mp3 = BelravelHelper.getFileDir(a) + "/11.mp3";
        // Registers media info for the path the page will play, with 800 ms duration and no
        // preparation delay, so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(800, 0));
        v.findViewById(R.id.play).performClick();
        IdiomDetailFragment shown = page;
        // Waits until the fragment has a player and that player has reached STARTED.
        Wait.until("the audio", () -> shown.mediaPlayer != null
                && shadowOf(shown.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);

        TextView mean = v.findViewById(R.id.mean);
        // Tapping a word in the meaning opens a dialog titled with that word.
        span(mean, "uncomfortable", ClickableSpan.class).onClick(mean);
        assertEquals("uncomfortable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        TextView examples = v.findViewById(R.id.examples);
        span(examples, "break the ice", URLSpan.class).onClick(examples);
        // Example phrases link to other idioms through a welvotor-link URI carrying the idiom id.
        assertEquals("welvotor-link://detail?id=8", shadowOf(a).getNextStartedActivity().getDataString());

        // a page closed while its audio downloads plays nothing
        IdiomDetailFragment closed = IdiomDetailFragment.newInstance(1);
        // commitNow adds the page at once, so its view exists before play is tapped.
        a.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, closed).commitNow();
        closed.getView().findViewById(R.id.play).performClick();
        // The page is removed right after play, before its download can finish.
        a.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
        File first = new File(BelravelHelper.getFileDir(a) + "/1.mp3");
        Wait.until("the download", () -> first.length() > 0);
        // After the file appears, the pause lets the download's background work post to the main
        // thread, and the idle then runs what it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // END means the closed page's player was released instead of started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(closed.mediaPlayer).getState());

        // an id with no idiom closes the screen
        a.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, IdiomDetailFragment.newInstance(999)).commitNow();
        // Id 999 has no idiom, so adding its page finishes the activity.
        assertTrue(a.isFinishing());
    }
}
