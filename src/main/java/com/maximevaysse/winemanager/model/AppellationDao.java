/*
 * Maps Appellation entities to and from the APPELLATION table through greenDAO's AbstractDao.
 * createTable defines the three columns, bindValues writes an entity into a statement, and
 * readEntity builds or refills an entity from a cursor. The key methods tie the _id column to the
 * entity id. A query built on first use lists the appellations of one region by REGION_ID.
 * Properties, createTable, bindValues and readEntity share one column order, so a change to one
 * must be made in all four.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Appellation;
import app.db.entity.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "APPELLATION", in greenDAO's generated form.
 */
public class AppellationDao extends AbstractDao<Appellation, Long> {

    public static final String TABLENAME = "APPELLATION";

    /**
     * Properties of entity Appellation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal is its zero-based column position in the row, and the last
         * argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property RegionId = new Property(2, Long.class, "regionId", false, "REGION_ID");
    }

    /**
     * Set only by the two-argument constructor and attached to each loaded entity; it stays null
     * with the one-argument constructor.
     */
    private DaoSession daoSession;

    private Query<Appellation> region_AppellationsQuery;

    public AppellationDao(DaoConfig config) {
        super(config);
    }

    public AppellationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table leaves that table as it is instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPELLATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT ," +
                "\"REGION_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Appellation entity) {
        // Statement parameters are 1-based, one past the Property ordinal. After clearBindings, a
        // null field is simply left unbound, so its column is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindLong(3, regionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Appellation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Appellation entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code can read
        // rows whose columns do not start at 0. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Appellation readEntity(Cursor cursor, int offset) {
        Appellation entity = new Appellation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // regionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Appellation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Appellation entity, long rowId) {
        // The row id that SQLite assigns on insert becomes the entity id, so an entity inserted
        // with a null id gets its key back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Appellation entity) {
        // getKey accepts a null entity and returns null, while hasKey dereferences its argument
        // and so needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Appellation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "appellations" to-many relationship. */
    public List<Appellation> _queryRegion_Appellations(Long regionId) {
        synchronized (this) {
            // The query is built once under the DAO's lock, with a placeholder for REGION_ID.
            // forCurrentThread then gives each thread its own copy, so setting the parameter on it
            // does not disturb queries running on other threads.
            if (region_AppellationsQuery == null) {
                QueryBuilder<Appellation> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RegionId.eq(null));
                region_AppellationsQuery = queryBuilder.build();
            }
        }
        Query<Appellation> query = region_AppellationsQuery.forCurrentThread();
        query.setParameter(0, regionId);
        return query.list();
    }

}
