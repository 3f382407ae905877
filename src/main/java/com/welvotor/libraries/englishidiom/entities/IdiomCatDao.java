/*
 * Maps IdiomCat topics to rows of the IDIOM_CAT table and back for greenDAO, and connects loaded
 * topics to their session. createTable and dropTable manage the table. bindValues writes entity
 * fields to parameters 1 to 6, and readKey and readEntity read the same six columns from a cursor
 * offset. updateKeyAfterInsert stores the new row id. attachEntity hands the session to each
 * topic, so IdiomCat.getPublicIdioms can query IdiomDao later. The column order in Properties,
 * CREATE TABLE, binding and reading must match.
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
 * DAO for table "IDIOM_CAT".
 */
public class IdiomCatDao extends AbstractDao<IdiomCat, Long> {

    public static final String TABLENAME = "IDIOM_CAT";

    /**
     * Properties of entity IdiomCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * numb_idiom is a stored count column, separate from the list that
         * IdiomCat.getPublicIdioms loads; nothing here keeps the two equal.
         */
        public final static Property Numb_idiom = new Property(3, int.class, "numb_idiom", false, "NUMB_IDIOM");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        /**
         * ordering is a plain INTEGER column; this DAO applies no sort by it.
         */
        public final static Property Ordering = new Property(5, int.class, "ordering", false, "ORDERING");
    }

    /**
     * Null when built with the one-argument constructor; attachEntity then passes null to each
     * entity.
     */
    private DaoSession daoSession;


    public IdiomCatDao(DaoConfig config) {
        super(config);
    }

    public IdiomCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing on an existing table; DaoMaster.OpenHelper
        // passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IDIOM_CAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"NUMB_IDIOM\" INTEGER NOT NULL ," + // 3: numb_idiom
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"ORDERING\" INTEGER NOT NULL );"); // 5: ordering
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; DaoMaster.DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDIOM_CAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdiomCat entity) {
        // Clearing first means a null title or description is stored as NULL, not as a value from
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // The three int fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getNumb_idiom());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getOrdering());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IdiomCat entity) {
        // the same bindings, through greenDAO's wrapper of a plain SQLite statement
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(IdiomCat entity) {
        super.attachEntity(entity);
        // greenDAO calls this for entities it loads or inserts through this DAO; without it, or
        // with a null session, getPublicIdioms throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IdiomCat readEntity(Cursor cursor, int offset) {
        // Reads id at offset and ordering at offset+5; with offset 2, for example, title comes
        // from column 3 and numb_idiom from column 5.
        IdiomCat entity = new IdiomCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getInt(offset + 3), // numb_idiom
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5) // ordering
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IdiomCat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The int columns are read without null checks, matching their NOT NULL declarations.
        entity.setNumb_idiom(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setOrdering(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(IdiomCat entity, long rowId) {
        // Stores the generated row id so the entity holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IdiomCat entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IdiomCat entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
