/*
 * Maps Source objects to rows of the SOURCE table and back for greenDAO, in the same way
 * NewsSourceDao does, but with three columns. bindValues fills parameters 1 to 3. readKey and
 * readEntity read offset to offset+2. updateKeyAfterInsert puts the generated row id into the
 * entity. The Properties ordinals, CREATE TABLE columns, bind indexes and cursor offsets must stay
 * in one order.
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
 * DAO for table "SOURCE".
 */
public class SourceDao extends AbstractDao<Source, Long> {

    public static final String TABLENAME = "SOURCE";

    /**
     * Properties of entity Source.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
    }


    public SourceDao(DaoConfig config) {
        super(config);
    }

    public SourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOURCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"STATUS\" INTEGER NOT NULL );"); // 2: status
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Source entity) {
        // Clears earlier bindings so that a null id or title is written as NULL, not as a value
        // left from the last entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Status has no null check: it is a primitive int and its column is NOT NULL.
        stmt.bindLong(3, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Source entity) {
        // the same bindings, through greenDAO's wrapper of a plain SQLite statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Source readEntity(Cursor cursor, int offset) {
        // Reads id from offset, title from offset+1 and status from offset+2; with offset 0 these
        // are columns 0, 1 and 2.
        Source entity = new Source( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Source entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Status is read without a null check, matching its NOT NULL column.
        entity.setStatus(cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Source entity, long rowId) {
        // Puts the SQLite row id into the entity, so a Source inserted with a null id holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Source entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Source entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
