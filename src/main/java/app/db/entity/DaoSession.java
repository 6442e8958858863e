/*
 * Builds one DAO per entity table for a single database handle and hands them out to entities and
 * callers. The constructor takes the shared per-DAO configurations and clones each one. It then
 * gives each clone its own identity scope of the requested type, creates a DAO on it and registers
 * that DAO against its entity class. Entities reach their DAOs through the getters after attach,
 * for updates, deletes and relation loads. clearCaches empties the identity scopes this session
 * owns and leaves the shared configurations untouched.
 */
package app.db.entity;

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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared DAO configurations. Each carries this session's identity
     * scope, which clearCaches empties.
     */
    private final DaoConfig appellationConfig;
    private final DaoConfig backgroundConfig;
    private final DaoConfig bottleConfig;
    private final DaoConfig cellarConfig;
    private final DaoConfig cellarTypeConfig;
    private final DaoConfig colorConfig;
    private final DaoConfig countryConfig;
    private final DaoConfig currencyConfig;
    private final DaoConfig globalConfig;
    private final DaoConfig regionConfig;
    private final DaoConfig shelfConfig;
    private final DaoConfig wineTypeConfig;

    /**
     * One DAO per table, created once in the constructor and returned by the matching getter.
     */
    private final AppellationDao appellationDao;
    private final BackgroundDao backgroundDao;
    private final BottleDao bottleDao;
    private final CellarDao cellarDao;
    private final CellarTypeDao cellarTypeDao;
    private final ColorDao colorDao;
    private final CountryDao countryDao;
    private final CurrencyDao currencyDao;
    private final GlobalDao globalDao;
    private final RegionDao regionDao;
    private final ShelfDao shelfDao;
    private final WineTypeDao wineTypeDao;

    /**
     * daoConfigMap needs an entry for each DAO class used below. A missing entry makes get return
     * null, and the clone call then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning puts the identity scope in this session's copy instead of in the shared map
        // entry, so cached entities stay per session.
        appellationConfig = daoConfigMap.get(AppellationDao.class).clone();
        // The caller's type, such as IdentityScopeType.Session from DatabaseHelper.newSession(),
        // decides how loaded entities are cached in this scope.
        appellationConfig.initIdentityScope(type);

        backgroundConfig = daoConfigMap.get(BackgroundDao.class).clone();
        backgroundConfig.initIdentityScope(type);

        bottleConfig = daoConfigMap.get(BottleDao.class).clone();
        bottleConfig.initIdentityScope(type);

        cellarConfig = daoConfigMap.get(CellarDao.class).clone();
        cellarConfig.initIdentityScope(type);

        cellarTypeConfig = daoConfigMap.get(CellarTypeDao.class).clone();
        cellarTypeConfig.initIdentityScope(type);

        colorConfig = daoConfigMap.get(ColorDao.class).clone();
        colorConfig.initIdentityScope(type);

        countryConfig = daoConfigMap.get(CountryDao.class).clone();
        countryConfig.initIdentityScope(type);

        currencyConfig = daoConfigMap.get(CurrencyDao.class).clone();
        currencyConfig.initIdentityScope(type);

        globalConfig = daoConfigMap.get(GlobalDao.class).clone();
        globalConfig.initIdentityScope(type);

        regionConfig = daoConfigMap.get(RegionDao.class).clone();
        regionConfig.initIdentityScope(type);

        shelfConfig = daoConfigMap.get(ShelfDao.class).clone();
        shelfConfig.initIdentityScope(type);

        wineTypeConfig = daoConfigMap.get(WineTypeDao.class).clone();
        wineTypeConfig.initIdentityScope(type);

        // DAOs are built only after every configuration is ready, and each receives this session
        // as its owner.
        appellationDao = new AppellationDao(appellationConfig, this);
        backgroundDao = new BackgroundDao(backgroundConfig, this);
        bottleDao = new BottleDao(bottleConfig, this);
        cellarDao = new CellarDao(cellarConfig, this);
        cellarTypeDao = new CellarTypeDao(cellarTypeConfig, this);
        colorDao = new ColorDao(colorConfig, this);
        countryDao = new CountryDao(countryConfig, this);
        currencyDao = new CurrencyDao(currencyConfig, this);
        globalDao = new GlobalDao(globalConfig, this);
        regionDao = new RegionDao(regionConfig, this);
        shelfDao = new ShelfDao(shelfConfig, this);
        wineTypeDao = new WineTypeDao(wineTypeConfig, this);

        // Registration maps each entity class to its DAO for the class-based operations of
        // AbstractDaoSession. Color2 maps to ColorDao, the one pair whose names differ.
        registerDao(Appellation.class, appellationDao);
        registerDao(Background.class, backgroundDao);
        registerDao(Bottle.class, bottleDao);
        registerDao(Cellar.class, cellarDao);
        registerDao(CellarType.class, cellarTypeDao);
        registerDao(Color2.class, colorDao);
        registerDao(Country.class, countryDao);
        registerDao(Currency.class, currencyDao);
        registerDao(Global.class, globalDao);
        registerDao(Region.class, regionDao);
        registerDao(Shelf.class, shelfDao);
        registerDao(WineType.class, wineTypeDao);
    }
    
    /**
     * Empties the identity scope of every table, so later loads build objects from the database
     * rows instead of returning cached ones. Entity objects already held keep their own cached
     * relations.
     */
    public void clearCaches() {
        appellationConfig.clearIdentityScope();
        backgroundConfig.clearIdentityScope();
        bottleConfig.clearIdentityScope();
        cellarConfig.clearIdentityScope();
        cellarTypeConfig.clearIdentityScope();
        colorConfig.clearIdentityScope();
        countryConfig.clearIdentityScope();
        currencyConfig.clearIdentityScope();
        globalConfig.clearIdentityScope();
        regionConfig.clearIdentityScope();
        shelfConfig.clearIdentityScope();
        wineTypeConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls share one DAO
     * per table.
     */
    public AppellationDao getAppellationDao() {
        return appellationDao;
    }

    public BackgroundDao getBackgroundDao() {
        return backgroundDao;
    }

    public BottleDao getBottleDao() {
        return bottleDao;
    }

    public CellarDao getCellarDao() {
        return cellarDao;
    }

    public CellarTypeDao getCellarTypeDao() {
        return cellarTypeDao;
    }

    public ColorDao getColorDao() {
        return colorDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CurrencyDao getCurrencyDao() {
        return currencyDao;
    }

    public GlobalDao getGlobalDao() {
        return globalDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public ShelfDao getShelfDao() {
        return shelfDao;
    }

    public WineTypeDao getWineTypeDao() {
        return wineTypeDao;
    }

}
