/*
 * Maps Idiom objects to the ten-column IDIOM table and finds the published idioms of a topic.
 * bindValues, both readEntity methods and the Properties ordinals share one column order. Nullable
 * values are bound only when non-null, the three int fields always, and the date as epoch
 * milliseconds. _queryIdiomCat_PublicIdioms joins IDIOM with the link table; it builds its query
 * once into a field shared by all callers and binds the topic id on each call.
 */
package com.welvotor.libraries.englishidiom.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "IDIOM".
 */
public class IdiomDao extends AbstractDao<Idiom, Long> {

    public static final String TABLENAME = "IDIOM";

    /**
     * Properties of entity Idiom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
        public final static Property Audio = new Property(2, String.class, "audio", false, "AUDIO");
        public final static Property Mean = new Property(3, String.class, "mean", false, "MEAN");
        public final static Property Examples = new Property(4, String.class, "examples", false, "EXAMPLES");
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
        /**
         * favorite, numb_vote and status are primitive ints, so they are never null, and their
         * columns are declared NOT NULL.
         */
        public final static Property Favorite = new Property(6, int.class, "favorite", false, "FAVORITE");
        public final static Property Numb_vote = new Property(7, int.class, "numb_vote", false, "NUMB_VOTE");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Updated = new Property(9, Date.class, "updated", false, "UPDATED");
    }

    /**
     * Built on the first call of _queryIdiomCat_PublicIdioms and reused afterwards; its creation
     * is synchronized on this DAO.
     */
    private Query<Idiom> idiomCat_PublicIdiomsQuery;

    public IdiomDao(DaoConfig config) {
        super(config);
    }

    public IdiomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no AUTOINCREMENT: inserts can supply their own ids, as the seed import does, and
        // a null id lets SQLite pick one.
        db.execSQL("CREATE TABLE " + constraint + "\"IDIOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT," + // 1: word
                "\"AUDIO\" TEXT," + // 2: audio
                "\"MEAN\" TEXT," + // 3: mean
                "\"EXAMPLES\" TEXT," + // 4: examples
                "\"NOTE\" TEXT," + // 5: note
                "\"FAVORITE\" INTEGER NOT NULL ," + // 6: favorite
                "\"NUMB_VOTE\" INTEGER NOT NULL ," + // 7: numb_vote
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"UPDATED\" INTEGER);"); // 9: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDIOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Idiom entity) {
        // Clearing first makes every field skipped below NULL instead of a value left over from an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }

        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(3, audio);
        }

        String mean = entity.getMean();
        if (mean != null) {
            stmt.bindString(4, mean);
        }

        String examples = entity.getExamples();
        if (examples != null) {
            stmt.bindString(5, examples);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
        // The int fields are bound unconditionally, which the NOT NULL columns require.
        stmt.bindLong(7, entity.getFavorite());
        stmt.bindLong(8, entity.getNumb_vote());
        stmt.bindLong(9, entity.getStatus());

        Date updated = entity.getUpdated();
        if (updated != null) {
            // Stored as milliseconds since the epoch; readEntity turns it back into a Date with
            // the same value.
            stmt.bindLong(10, updated.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Idiom entity) {
        // the same bindings, through greenDAO's wrapper of a plain SQLite statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Idiom readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 9; the three int columns are read without a null
        // check because the table declares them NOT NULL.
        Idiom entity = new Idiom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mean
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // examples
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
            cursor.getInt(offset + 6), // favorite
            cursor.getInt(offset + 7), // numb_vote
            cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Idiom entity, int offset) {
        // Refills a given object in place, with the same order and null handling as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMean(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExamples(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFavorite(cursor.getInt(offset + 6));
        entity.setNumb_vote(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setUpdated(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Idiom entity, long rowId) {
        // rowId equals _id here because _id is the INTEGER PRIMARY KEY, so the entity gets the key
        // SQLite stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Idiom entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Idiom entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "publicIdioms" to-many relationship of IdiomCat. */
    public List<Idiom> _queryIdiomCat_PublicIdioms(Long cat_id) {
        // The lock makes concurrent first calls build the query only once. The cat_id given while
        // building is only a starting value, since every call sets the parameter again below.
        synchronized (this) {
            if (idiomCat_PublicIdiomsQuery == null) {
                QueryBuilder<Idiom> queryBuilder = queryBuilder();
                // Only idioms with status 1 are listed: for topic 5 linked to idiom 7 with status
                // 1 and idiom 9 with status 0, the result is just idiom 7.
                queryBuilder.where(Properties.Status.eq(1));
                // Joins IDIOM._id to the link table's IDIOM_ID, so an idiom with two link rows for
                // the same topic would be listed twice.
                queryBuilder.join(IdiomCatIdiomRelative.class, IdiomCatIdiomRelativeDao.Properties.Idiom_id)
                    .where(IdiomCatIdiomRelativeDao.Properties.Cat_id.eq(cat_id));
                queryBuilder.orderAsc(Properties.Id);
                idiomCat_PublicIdiomsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so setting the
        // parameter here does not change it for other threads.
        Query<Idiom> query = idiomCat_PublicIdiomsQuery.forCurrentThread();
        // The idiom's own condition (status) is parameter 0, the join's (cat_id) parameter 1.
        query.setParameter(1, cat_id);
        // list() runs the query and loads every matching idiom at once, ordered by ascending id.
        return query.list();
    }

}
