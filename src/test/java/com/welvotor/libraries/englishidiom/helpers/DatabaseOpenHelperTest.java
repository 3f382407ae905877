/*
 * Tests DatabaseOpenHelper on its own, on a database named "idiom": how a new file is seeded, how
 * an upgrade keeps the user's favourites and notes while restoring deleted seed rows, and how
 * IdiomCat caches its list of published idioms until reset. setUp opens a writable database for
 * each test and tearDown closes the helper, so every test starts from a freshly opened database.
 */
package com.welvotor.libraries.englishidiom.helpers;

import static org.junit.Assert.assertEquals;

import com.welvotor.libraries.englishidiom.entities.DaoMaster;
import com.welvotor.libraries.englishidiom.entities.DaoSession;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.entities.IdiomCat;
import com.welvotor.libraries.englishidiom.entities.IdiomCatIdiomRelative;
import com.welvotor.libraries.englishidiom.entities.IdiomDao;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A plain Application replaces the app's own Application class, so only the helper under test
 * touches the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseOpenHelperTest {
    private DatabaseOpenHelper helper;
    private Database db;

    @Before
    public void setUp() {
        helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication(), "idiom");
        // Opening the writable database for the first time creates and seeds it, which the first
        // test checks.
        db = helper.getWritableDb();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    /**
     * Lists idioms as "id:word;" pairs, for example "7:under the weather;8:break the ice;", so
     * order and ids are checked in one string.
     */
    private static String words(List<Idiom> idioms) {
        StringBuilder sb = new StringBuilder();
        for (Idiom idiom : idioms) sb.append(idiom.getId()).append(':').append(idiom.getWord()).append(';');
        return sb.toString();
    }

    @Test
    public void freshDatabaseIsSeededFromTheAsset() {
        DaoSession session = new DaoMaster(db).newSession();
        // The seed holds 3 topics, 9 idioms and 9 topic-idiom links, so each idiom has exactly one
        // link.
        assertEquals(3, session.getIdiomCatDao().count());
        assertEquals(9, session.getIdiomDao().count());
        assertEquals(9, session.getIdiomCatIdiomRelativeDao().count());
        // Row 3 is Weather, and its published idioms are ids 7 to 9.
        IdiomCat weather = session.getIdiomCatDao().loadByRowId(3);
        assertEquals(3, weather.getNumb_idiom());
        assertEquals("7:under the weather;8:break the ice;9:every cloud has a silver lining;",
                words(weather.getPublicIdioms()));
        Idiom cat = session.getIdiomDao().loadByRowId(1);
        assertEquals("let_the_cat_out_of_the_bag.mp3", cat.getAudio());
        assertEquals(1, cat.getStatus());
        assertEquals(0, cat.getFavorite());
    }

    @Test
    public void upgradeKeepsFavouritesAndNotesAndRestoresMissingSeedRows() {
        DaoSession session = new DaoMaster(db).newSession();
        IdiomDao dao = session.getIdiomDao();
        // Before the upgrade, seed row 2 gets user data, row 10 is added outside the seed and seed
        // row 9 is deleted, so one step covers each case.
        Idiom elephant = dao.loadByRowId(2);
        elephant.setFavorite(1);
        elephant.setNote("my note");
        dao.update(elephant);
        dao.insert(new Idiom(10L, "synced idiom", "", "m", "e", "synced note", 1, 0, 1, null));
        dao.deleteByKey(9L);

        // onUpgrade is called directly from version 1 to 2 on the open database, with no version
        // bump needed.
        helper.onUpgrade(db, 1, 2);

        // A new session is used so that values are read back from the database rather than from
        // the old session's entities.
        dao = new DaoMaster(db).newSession().getIdiomDao();
        assertEquals(1, dao.loadByRowId(2).getFavorite());
        assertEquals("my note", dao.loadByRowId(2).getNote());
        assertEquals("synced note", dao.loadByRowId(10).getNote());
        assertEquals(1, dao.loadByRowId(10).getFavorite());
        // The deleted seed row 9 is restored with its seed word.
        assertEquals("every cloud has a silver lining", dao.loadByRowId(9).getWord());
        // Exactly two favourites remain, rows 2 and 10, so the upgrade restores no favourite flag
        // from the seed.
        assertEquals(2, dao.queryBuilder().where(IdiomDao.Properties.Favorite.eq(1)).count());
    }

    @Test
    public void publicIdiomsListOnlyPublishedIdiomsAndStayCachedUntilReset() {
        DaoSession session = new DaoMaster(db).newSession();
        IdiomCat animals = session.getIdiomCatDao().loadByRowId(1);
        // This first call fills the topic's cached list, which has three idioms at this point.
        animals.getPublicIdioms();
        // Row 10 is a draft that getPublicIdioms leaves out. Row 11 is published, and both are
        // linked to topic 1 below.
        session.getIdiomDao().insert(new Idiom(10L, "draft", "", "m", "e", null, 0, 0, 0, null));
        session.getIdiomDao().insert(new Idiom(11L, "new one", "", "m", "e", null, 0, 0, 1, null));
        session.getIdiomCatIdiomRelativeDao().insert(new IdiomCatIdiomRelative(null, 1L, 10L));
        session.getIdiomCatIdiomRelativeDao().insert(new IdiomCatIdiomRelative(null, 1L, 11L));

        // The count is still 3 because the cached list is returned unchanged.
        assertEquals(3, animals.getPublicIdioms().size());
        // After resetPublishIdioms the list is read again: row 11 is added and draft row 10 stays
        // out.
        animals.resetPublishIdioms();
        assertEquals("1:let the cat out of the bag;2:the elephant in the room;3:hold your horses;11:new one;",
                words(animals.getPublicIdioms()));
        session.getIdiomCatIdiomRelativeDao().deleteAll();
        // With all links deleted, resetIdioms alone is enough for getPublicIdioms to re-read and
        // return none.
        animals.resetIdioms();
        assertEquals(0, animals.getPublicIdioms().size());
    }
}
