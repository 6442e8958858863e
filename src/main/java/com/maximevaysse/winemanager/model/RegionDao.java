/*
 * Stores Region objects in the REGION table and serves the lookup behind a country's list of
 * regions. Each row has a key, a name and a COUNTRY_ID that holds the key of the owning country;
 * bindValues, readEntity and updateKeyAfterInsert move these fields between objects and SQLite for
 * greenDAO's AbstractDao. _queryCountry_Regions builds one shared query on first use, then runs a
 * per-thread copy with the country id bound and returns the matching regions. attachEntity links
 * each attached region to the session kept in daoSession.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Region;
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
 * DAO for table "REGION", in greenDAO's generated form.
 */
public class RegionDao extends AbstractDao<Region, Long> {

    public static final String TABLENAME = "REGION";

    /**
     * Properties of entity Region.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * COUNTRY_ID is a plain INTEGER column; createTable declares no foreign key, so SQLite
         * does not check that the country exists.
         */
        public final static Property CountryId = new Property(2, Long.class, "countryId", false, "COUNTRY_ID");
    }

    private DaoSession daoSession;

    /**
     * Built lazily by _queryCountry_Regions and reused for every later call; the DAO synchronizes
     * on itself while building it.
     */
    private Query<Region> country_RegionsQuery;

    public RegionDao(DaoConfig config) {
        super(config);
    }

    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT ," +
                "\"COUNTRY_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Region entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // A region with no country keeps parameter 3 NULL.
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(3, countryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Region entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Region entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Region readEntity(Cursor cursor, int offset) {
        Region entity = new Region( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // countryId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Region entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Region entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Region entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "regions" to-many relationship. */
    public List<Region> _queryCountry_Regions(Long countryId) {
        // The lock makes concurrent first calls build the query once rather than racing to assign
        // the field.
        synchronized (this) {
            if (country_RegionsQuery == null) {
                QueryBuilder<Region> queryBuilder = queryBuilder();
                // eq(null) only places a parameter in the condition; its value is set on each call
                // through setParameter(0, ...) below.
                queryBuilder.where(Properties.CountryId.eq(null));
                country_RegionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting the parameter here does
        // not disturb a call running on another thread.
        Query<Region> query = country_RegionsQuery.forCurrentThread();
        query.setParameter(0, countryId);
        // Example: countryId 3 returns, as Region objects, every REGION row whose COUNTRY_ID is 3.
        return query.list();
    }

}
