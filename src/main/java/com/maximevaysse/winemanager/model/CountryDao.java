/*
 * Stores Country objects in the COUNTRY table, which has a key and a nullable NAME, through
 * greenDAO's AbstractDao, and also links each object it handles to a DaoSession. bindValues fills
 * write statements, readKey and readEntity rebuild objects from cursor rows, and
 * updateKeyAfterInsert stores the new row id. attachEntity passes the session kept in daoSession
 * to each object the base class attaches.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Country;
import app.db.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUNTRY", in greenDAO's generated form.
 */
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    public CountryDao(DaoConfig config) {
        super(config);
    }

    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Country entity) {
        // The base call runs first, then the entity receives the session; both happen for each
        // object the base class attaches, such as loaded or inserted ones.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: offset + 0 is the key and offset + 1 the
        // name; a NULL column becomes a null field.
        Country entity = new Country( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Country entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Country entity) {
        // True only when the entity has an id, which an object built in code gets once an insert
        // sets it through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
