/*
 * Checks the one-time copy of favourites and notes from the old idiom database into the idiom
 * library's DAO when the home screen opens idioms through MoveIdiomActivity. It fills the old
 * Model, runs the move, checks which rows were copied and which were not, and then shows that a
 * second run does not copy a like added later.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvotor.englishidiom.db.Model;
import com.welvotor.libraries.englishidiom.IdiomMainActivity;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveIdiomActivityTest {

    @Test
    public void copiesOldFavouritesAndNotesOnceThenOpensTheIdiomLibrary() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Model old = new Model(app);
        // Idioms 2 and 7 are liked in the old database and idiom 2 gets a note; idiom 1 is left
        // alone as the control.
        old.updateVote("2", 1);
        old.updateNote("2", "say it at work");
        old.updateVote("7", 1);
        IdiomDao dao = app.idiomApp.getDaoSession().getIdiomDao();

        ListTypesActivity home = Robolectric.buildActivity(ListTypesActivity.class).setup().get();
        home.openIdioms(null);
        MoveIdiomActivity move = Robolectric.buildActivity(MoveIdiomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // After copying, the activity forwards to the library's main screen and finishes.
        assertEquals(IdiomMainActivity.class.getName(),
                shadowOf(move).getNextStartedActivity().getComponent().getClassName());
        assertTrue(move.isFinishing());
        assertEquals(1, dao.load(2L).getFavorite());
        assertEquals("say it at work", dao.load(2L).getNote());
        assertEquals(1, dao.load(7L).getFavorite());
        // Idiom 1 had no like, so its favourite stays 0.
        assertEquals(0, dao.load(1L).getFavorite());

        // once: a later like in the old library is not copied again
        old.updateVote("1", 1);
        // A second start, this time direct, must not copy the like just added to idiom 1.
        Robolectric.buildActivity(MoveIdiomActivity.class, new Intent(app, MoveIdiomActivity.class)).setup();
        assertEquals(0, dao.load(1L).getFavorite());
    }
}
