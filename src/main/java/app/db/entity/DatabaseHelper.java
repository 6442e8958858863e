/*
 * Master entry point for the database. It registers each DAO class against schema version 44 and
 * creates sessions that share that registration. OpenHelper creates all tables when a new database
 * is made, while createAllTables can also be run with ifNotExists set. newSession passes the
 * helper's database and configuration map into a DaoSession, which clones the configurations per
 * session.
 */
package app.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.BackgroundDao;
import com.maximevaysse.winemanager.model.BottleDao;
import com.maximevaysse.winemanager.model.CellarDao;
import com.maximevaysse.winemanager.model.CellarTypeDao;
import com.maximevaysse.winemanager.model.ColorDao;
import com.maximevaysse.winemanager.model.CountryDao;
import com.maximevaysse.winemanager.model.CurrencyDao;
import com.maximevaysse.winemanager.model.GlobalDao;
import com.maximevaysse.winemanager.model.RegionDao;
import com.maximevaysse.winemanager.model.ShelfDao;
import com.maximevaysse.winemanager.model.WineTypeDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DatabaseHelper extends AbstractDaoMaster {

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // Uses the same schema version 44 as the DatabaseHelper constructor and the log line
            // below.
            super(context, name, 44);
        }

        /** Creates all tables for the current schema. */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 44");
            // false asks for plain table creation, without a skip for tables that already exist.
            createAllTables(db, false);
        }
    }

    public DatabaseHelper(SQLiteDatabase db) {
        // Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase adapter and defers to
        // the Database constructor.
        this(new StandardDatabase(db));
    }

    public DatabaseHelper(Database db) {
        super(db, 44);
        registerDaoClass(AppellationDao.class);
        registerDaoClass(BackgroundDao.class);
        registerDaoClass(BottleDao.class);
        registerDaoClass(CellarDao.class);
        registerDaoClass(CellarTypeDao.class);
        registerDaoClass(ColorDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(CurrencyDao.class);
        registerDaoClass(GlobalDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(ShelfDao.class);
        registerDaoClass(WineTypeDao.class);
    }

    /**
     * Creates the twelve tables in a fixed order. With ifNotExists true, each DAO is asked to skip
     * a table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppellationDao.createTable(db, ifNotExists);
        BackgroundDao.createTable(db, ifNotExists);
        BottleDao.createTable(db, ifNotExists);
        CellarDao.createTable(db, ifNotExists);
        CellarTypeDao.createTable(db, ifNotExists);
        ColorDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        CurrencyDao.createTable(db, ifNotExists);
        GlobalDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        ShelfDao.createTable(db, ifNotExists);
        WineTypeDao.createTable(db, ifNotExists);
    }

    /**
     * Defaults to IdentityScopeType.Session caching.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope type, for example IdentityScopeType.None for no
     * entity caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
