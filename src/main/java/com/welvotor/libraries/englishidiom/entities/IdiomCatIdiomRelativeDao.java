/*
 * Maps IdiomCatIdiomRelative objects to a three-column SQLite table through greenDAO's
 * AbstractDao. Writes go through bindValues, which fills statement parameters 1 to 3 in column
 * order. Reads go through readKey and readEntity, which take the same columns from a cursor
 * starting at an offset. After an insert, updateKeyAfterInsert puts the new row id into the
 * entity, so getKey and hasKey see it from then on.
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

/**
 * DAO for table "IDIOM_CAT_IDIOM_RELATIVE".
 */
public class IdiomCatIdiomRelativeDao extends AbstractDao<IdiomCatIdiomRelative, Long> {

    public static final String TABLENAME = "IDIOM_CAT_IDIOM_RELATIVE";

    /**
     * Properties of entity IdiomCatIdiomRelative.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets readEntity uses and, plus one, the parameter
         * indexes bindValues uses, so the three orders must stay in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cat_id = new Property(1, Long.class, "cat_id", false, "CAT_ID");
        public final static Property Idiom_id = new Property(2, Long.class, "idiom_id", false, "IDIOM_ID");
    }


    public IdiomCatIdiomRelativeDao(DaoConfig config) {
        super(config);
    }

    public IdiomCatIdiomRelativeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row; with ifNotExists true,
        // an existing table and its rows are kept.
        db.execSQL("CREATE TABLE " + constraint + "\"IDIOM_CAT_IDIOM_RELATIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAT_ID\" INTEGER," + // 1: cat_id
                "\"IDIOM_ID\" INTEGER);"); // 2: idiom_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDIOM_CAT_IDIOM_RELATIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdiomCatIdiomRelative entity) {
        // Clearing first leaves every parameter not bound below as NULL, so a reused statement
        // never keeps a value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the primary key column gets a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long cat_id = entity.getCat_id();
        if (cat_id != null) {
            stmt.bindLong(2, cat_id);
        }

        Long idiom_id = entity.getIdiom_id();
        if (idiom_id != null) {
            stmt.bindLong(3, idiom_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IdiomCatIdiomRelative entity) {
        // the same bindings, through greenDAO's wrapper of a plain SQLite statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 when the cursor holds only
        // this table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IdiomCatIdiomRelative readEntity(Cursor cursor, int offset) {
        IdiomCatIdiomRelative entity = new IdiomCatIdiomRelative( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cat_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // idiom_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IdiomCatIdiomRelative entity, int offset) {
        // Refills an existing object in place instead of creating one, with the same column order
        // and null handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCat_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdiom_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(IdiomCatIdiomRelative entity, long rowId) {
        // rowId is SQLite's rowid, which equals _id because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IdiomCatIdiomRelative entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IdiomCatIdiomRelative entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
