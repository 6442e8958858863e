/*
 * Stores Currency objects, each with a key, a name and a symbol, in the CURRENCY table through
 * greenDAO's AbstractDao. bindValues writes the three fields to statement parameters 1 to 3,
 * readEntity reads them from cursor offsets 0 to 2, and updateKeyAfterInsert records the row id of
 * a new row on the object. attachEntity gives each attached object the DaoSession held in
 * daoSession.
 */
package com.maximevaysse.winemanager.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.Currency;
import app.db.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CURRENCY", in greenDAO's generated form.
 */
public class CurrencyDao extends AbstractDao<Currency, Long> {

    public static final String TABLENAME = "CURRENCY";

    /**
     * Properties of entity Currency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2 ties the symbol to the third column in createTable, bind index 3 and cursor
         * offset + 2.
         */
        public final static Property Symbol = new Property(2, String.class, "symbol", false, "SYMBOL");
    }

    /**
     * Null when the one-argument constructor was used, and then attachEntity passes null on.
     */
    private DaoSession daoSession;

    public CurrencyDao(DaoConfig config) {
        super(config);
    }

    public CurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IF NOT EXISTS is added only when ifNotExists is true; the three columns must stay in
        // Properties order.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT ," +
                "\"SYMBOL\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currency entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // A currency with a name but no symbol keeps parameter 3 NULL, so the SYMBOL column is
        // stored as NULL.
        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Currency entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Currency entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Currency readEntity(Cursor cursor, int offset) {
        // With offset 0 this reads columns 0, 1 and 2 as id, name and symbol; each NULL column
        // becomes a null field.
        Currency entity = new Currency( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // symbol
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Currency entity, int offset) {
        // Refills an existing object in place, setting all three fields, so fields the row holds
        // as NULL are reset to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Currency entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Currency entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Currency entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
