/*
 * Maps NewsSource objects to rows of the NEWS_SOURCE table and back for greenDAO. createTable
 * defines five columns. bindValues copies an entity into statement parameters 1 to 5. readKey and
 * both readEntity methods read the same columns from a cursor, starting at a given offset.
 * updateKeyAfterInsert writes the new row id into the entity. The Properties ordinals, column
 * order, bind indexes and cursor offsets all follow one order, so a column added or moved in one
 * place must be changed in all of them.
 */
package com.welvotor.lib.news.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_SOURCE".
 */
public class NewsSourceDao extends AbstractDao<NewsSource, Long> {

    public static final String TABLENAME = "NEWS_SOURCE";

    /**
     * Properties of entity NewsSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the value lives in column _id, which greenDAO
         * uses as the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        /**
         * SOURCE_ID is a plain INTEGER column with no foreign key, so the table itself does not
         * check that a SOURCE row with that id exists.
         */
        public final static Property Source_id = new Property(4, Long.class, "source_id", false, "SOURCE_ID");
    }


    public NewsSourceDao(DaoConfig config) {
        super(config);
    }

    public NewsSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_SOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"LINK\" TEXT," + // 2: link
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"SOURCE_ID\" INTEGER);"); // 4: source_id
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsSource entity) {
        // Clearing first matters because null fields are skipped below: a parameter left unbound
        // is written as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so an insert stores NULL into the INTEGER PRIMARY KEY and
        // SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
        // Status has no null check: it is a primitive int and its column is NOT NULL.
        stmt.bindLong(4, entity.getStatus());

        Long source_id = entity.getSource_id();
        if (source_id != null) {
            stmt.bindLong(5, source_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsSource entity) {
        // the same bindings, through greenDAO's wrapper of a plain SQLite statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsSource readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset, so the entity can sit anywhere in a wider
        // cursor row; with offset 3, id comes from column 3 and source_id from column 7.
        NewsSource entity = new NewsSource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // source_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsSource entity, int offset) {
        // Fills an existing entity in place, using the same columns and null rules as the
        // constructor version above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setSource_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(NewsSource entity, long rowId) {
        // Copies the row id that SQLite returned into the entity, so it holds its key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsSource entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsSource entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
