/*
 * Stores Shelf objects in the SHELF table and answers which shelves belong to a given cellar. A
 * row holds a key, a name and CELLAR_ID, the key of the cellar that owns the shelf. greenDAO's
 * AbstractDao calls bindValues to write these, readKey and readEntity to read them, and
 * updateKeyAfterInsert to store a new row id. _queryCellar_Shelves compiles its query once, keeps
 * it in cellar_ShelvesQuery and runs a thread-local copy per call, while attachEntity hands each
 * attached shelf the session in daoSession.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Shelf;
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
 * DAO for table "SHELF", in greenDAO's generated form.
 */
public class ShelfDao extends AbstractDao<Shelf, Long> {

    public static final String TABLENAME = "SHELF";

    /**
     * Properties of entity Shelf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2 pairs CELLAR_ID with bind index 3, cursor offset + 2 and the query condition
         * in _queryCellar_Shelves.
         */
        public final static Property CellarId = new Property(2, Long.class, "cellarId", false, "CELLAR_ID");
    }

    /**
     * Only the two-argument constructor fills this; otherwise attachEntity passes null to each
     * shelf.
     */
    private DaoSession daoSession;

    private Query<Shelf> cellar_ShelvesQuery;

    public ShelfDao(DaoConfig config) {
        super(config);
    }

    public ShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHELF\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT ," +
                "\"CELLAR_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Shelf entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // A null cellar id leaves CELLAR_ID NULL, so that shelf is not returned by
        // _queryCellar_Shelves for any non-null cellar id.
        Long cellarId = entity.getCellarId();
        if (cellarId != null) {
            stmt.bindLong(3, cellarId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Shelf entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Shelf entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Shelf readEntity(Cursor cursor, int offset) {
        // Reads id, name and cellarId from offset, offset + 1 and offset + 2, in the order
        // createTable declares them.
        Shelf entity = new Shelf( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // cellarId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Shelf entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCellarId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Shelf entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Shelf entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Shelf entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "shelves" to-many relationship. */
    public List<Shelf> _queryCellar_Shelves(Long cellarId) {
        synchronized (this) {
            // Checked inside the lock so two threads arriving together do not both build and store
            // a query.
            if (cellar_ShelvesQuery == null) {
                QueryBuilder<Shelf> queryBuilder = queryBuilder();
                // The null value is a placeholder that setParameter(0, cellarId) replaces on each
                // call.
                queryBuilder.where(Properties.CellarId.eq(null));
                cellar_ShelvesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, which is why binding the parameter needs no
        // lock.
        Query<Shelf> query = cellar_ShelvesQuery.forCurrentThread();
        query.setParameter(0, cellarId);
        return query.list();
    }

}
