/*
 * Maps Cellar entities (id, name, description, capacity and a cellar type id) to and from the
 * CELLAR table through greenDAO's AbstractDao. createTable defines the columns, and bindValues
 * writes an entity's non-null fields into an insert or update statement. readEntity builds a new
 * entity or refills an existing one from a cursor row, and the key methods tie _id to the entity
 * id. All of these share the Property order, so a column change must reach each of them.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Cellar;
import app.db.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CELLAR", in greenDAO's generated form.
 */
public class CellarDao extends AbstractDao<Cellar, Long> {

    public static final String TABLENAME = "CELLAR";

    /**
     * Properties of entity Cellar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the zero-based column position used by readEntity. CELLAR_TYPE_ID sits at
         * ordinal 4, so its statement parameter is 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Capacity = new Property(3, Integer.class, "capacity", false, "CAPACITY");
        public final static Property CellarTypeId = new Property(4, Long.class, "cellarTypeId", false, "CELLAR_TYPE_ID");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each loaded cellar.
     */
    private DaoSession daoSession;

    public CellarDao(DaoConfig config) {
        super(config);
    }

    public CellarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is skipped by SQLite when CELLAR already exists,
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CELLAR\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT ," +
                "\"DESCRIPTION\" TEXT ," +
                "\"CAPACITY\" INTEGER ," +
                "\"CELLAR_TYPE_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cellar entity) {
        // Clearing first keeps values from a previous entity out of the reused statement, so a
        // cellar with a null description is stored with NULL and not with the last description
        // bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        Integer capacity = entity.getCapacity();
        if (capacity != null) {
            // Capacity is an Integer bound as a long; a null capacity stays NULL rather than
            // becoming 0.
            stmt.bindLong(4, capacity);
        }

        Long cellarTypeId = entity.getCellarTypeId();
        if (cellarTypeId != null) {
            stmt.bindLong(5, cellarTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cellar entity) {
        // Wraps the Android statement so that both bindValues forms share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Cellar entity) {
        super.attachEntity(entity);
        // Attaching happens after the base class has registered the entity.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the first column of this entity in the row; a NULL _id gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cellar readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 4 from offset; for example, with offset 0
        // the capacity is read from column 3 with getInt.
        Cellar entity = new Cellar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // capacity
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // cellarTypeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cellar entity, int offset) {
        // Overwrites every field, with null for NULL columns, so no value from the entity's old
        // state is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCapacity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCellarTypeId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cellar entity, long rowId) {
        // Gives the entity the row id SQLite chose; for example, a cellar inserted with no id and
        // stored as row 4 gets id 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cellar entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Cellar entity) {
        // Needs a non-null entity, whereas getKey above also handles null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing CELLAR rows from changed entities.
        return true;
    }

}
