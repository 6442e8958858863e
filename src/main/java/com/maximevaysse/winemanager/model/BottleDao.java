/*
 * Maps Bottle entities to and from the fourteen-column BOTTLE table through greenDAO's
 * AbstractDao, and lists the bottles of one shelf with a query built on first use. Properties,
 * createTable, bindValues and both readEntity methods follow the same column order, so adding or
 * moving a column means changing each of them. Several Property names differ from their column
 * names. bindValues and readEntity pair each column with the entity field at the same position,
 * not with the one of the same name. Loaded entities are attached to the session given to the
 * two-argument constructor.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Bottle;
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
 * DAO for table "BOTTLE", in greenDAO's generated form.
 */
public class BottleDao extends AbstractDao<Bottle, Long> {

    public static final String TABLENAME = "BOTTLE";

    /**
     * Properties of entity Bottle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 13 in column order; the third argument is the entity property
         * name and the last is the SQL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Vintage = new Property(2, Integer.class, "vintage", false, "VINTAGE");
        public final static Property Price = new Property(3, Float.class, "price", false, "PRICE");
        public final static Property Volume = new Property(4, Float.class, "volume", false, "VOLUME");
        /**
         * The property name quantity goes with the TASTING_YEAR column. bindValues writes
         * getQuantity into parameter 6, and readEntity reads it back through setQuantity.
         */
        public final static Property TastingYear = new Property(5, Integer.class, "quantity", false, "TASTING_YEAR");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property Rating = new Property(7, Integer.class, "rating", false, "RATING");
        /**
         * Stored as INTEGER: true binds as 1 and false as 0, and any non-zero value reads back as
         * true.
         */
        public final static Property Archive = new Property(8, Boolean.class, "consumed", false, "ARCHIVE");
        public final static Property ShelfId = new Property(9, Long.class, "shelfId", false, "SHELF_ID");
        public final static Property ColorId = new Property(10, Long.class, "colorId", false, "COLOR_ID");
        public final static Property AppellationId = new Property(11, Long.class, "appellationId", false, "APPELLATION_ID");
        /**
         * The WINE_TYPE_ID column is filled from, and read back into, the entity's cellarId value.
         */
        public final static Property WineTypeId = new Property(12, Long.class, "cellarId", false, "WINE_TYPE_ID");
        public final static Property CountryId = new Property(13, Long.class, "countryId", false, "COUNTRY_ID");
    }

    private DaoSession daoSession;

    /**
     * Shelf query built once by _queryShelf_Bottles, then copied per thread for each call.
     */
    private Query<Bottle> shelf_BottlesQuery;

    public BottleDao(DaoConfig config) {
        super(config);
    }

    public BottleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All columns are nullable, and only _id has a constraint; as an INTEGER PRIMARY KEY it
        // takes the row id when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOTTLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT ," +
                "\"VINTAGE\" INTEGER ," +
                "\"PRICE\" REAL ," +
                "\"VOLUME\" REAL ," +
                "\"TASTING_YEAR\" INTEGER ," +
                "\"NOTE\" TEXT ," +
                "\"RATING\" INTEGER ," +
                "\"ARCHIVE\" INTEGER ," +
                "\"SHELF_ID\" INTEGER ," +
                "\"COLOR_ID\" INTEGER ," +
                "\"APPELLATION_ID\" INTEGER ," +
                "\"WINE_TYPE_ID\" INTEGER ," +
                "\"COUNTRY_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bottle entity) {
        // Statement parameter n holds the field with Property ordinal n-1; for example, price has
        // ordinal 3 and binds at 4. After clearBindings, a null field is left unbound and stored
        // as NULL, not as 0 or an empty string.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer vintage = entity.getVintage();
        if (vintage != null) {
            stmt.bindLong(3, vintage);
        }

        Float price = entity.getPrice();
        if (price != null) {
            // Float values widen to double for binding, and the Integer fields widen to long.
            stmt.bindDouble(4, price);
        }

        Float volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(5, volume);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }

        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(8, rating);
        }

        Boolean consumed = entity.getConsumed();
        if (consumed != null) {
            // A Boolean is bound as a long, because the column is INTEGER.
            stmt.bindLong(9, consumed ? 1L : 0L);
        }

        Long shelfId = entity.getShelfId();
        if (shelfId != null) {
            stmt.bindLong(10, shelfId);
        }

        Long colorId = entity.getColorId();
        if (colorId != null) {
            stmt.bindLong(11, colorId);
        }

        Long appellationId = entity.getAppellationId();
        if (appellationId != null) {
            stmt.bindLong(12, appellationId);
        }

        Long cellarId = entity.getCellarId();
        if (cellarId != null) {
            stmt.bindLong(13, cellarId);
        }

        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(14, countryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bottle entity) {
        // Wraps the Android statement so that both bindValues forms share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Bottle entity) {
        super.attachEntity(entity);
        // daoSession is null when the one-argument constructor was used, so the entity is then
        // attached to no session.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Bottle readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and the constructor takes the values in
        // that same order; for example, with offset 14 the vintage comes from column 16.
        Bottle entity = new Bottle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // vintage
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // volume
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rating
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // consumed
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // shelfId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // colorId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // appellationId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // cellarId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // countryId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Bottle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVintage(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setVolume(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRating(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // A NULL archive column gives null rather than false, so an unset value keeps its three
        // states through a save and reload.
        entity.setConsumed(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setShelfId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setColorId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAppellationId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCellarId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // Every field is overwritten, with null for NULL columns, so nothing from the entity's
        // earlier state survives the refill.
        entity.setCountryId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Bottle entity, long rowId) {
        // Stores the row id that SQLite assigned, so a bottle inserted without an id holds its new
        // key afterward.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bottle entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Bottle entity) {
        // Requires a non-null entity, while getKey above returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "bottles" to-many relationship. */
    public List<Bottle> _queryShelf_Bottles(Long shelfId) {
        // The query is built once under the DAO's lock, comparing ShelfId to a placeholder.
        // forCurrentThread returns a per-thread copy, so each caller binds its own shelfId before
        // the list is read.
        synchronized (this) {
            if (shelf_BottlesQuery == null) {
                QueryBuilder<Bottle> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ShelfId.eq(null));
                shelf_BottlesQuery = queryBuilder.build();
            }
        }
        Query<Bottle> query = shelf_BottlesQuery.forCurrentThread();
        query.setParameter(0, shelfId);
        return query.list();
    }

}
