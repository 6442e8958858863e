package app.db.entity;

import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.CountryDao;
import com.maximevaysse.winemanager.model.RegionDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Region row with a cached link to its country and a lazily loaded list of its appellations.
 */
public class Region {

    private Long id;
    private String name;
    private Long countryId;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient RegionDao myDao;

    private Country country;
    /**
     * Holds the countryId the cached country was loaded for; null means nothing is cached.
     */
    private transient Long countryKey;
    private List<Appellation> appellations;

    public Region() {
    }

    public Region(Long id, String name, Long countryId) {
        this.id = id;
        this.name = name;
        this.countryId = countryId;
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getRegionDao() : null;
    }

    /** Delegates to the attached DAO; throws if the entity is detached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Throws above when detached, so update needs an attach with a non-null session first.
        myDao.update(this);
    }

    /** Delegates to the attached DAO; throws if the entity is detached. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    /** To-one relationship, resolved on first access. */
    public Country getCountry() {
        Long __key = this.countryId;
        // Reloads when nothing is cached or countryId changed since the last load, so setCountryId
        // alone is enough to refresh.
        if (countryKey == null || !countryKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CountryDao targetDao = session.getCountryDao();
            Country countryNew = targetDao.load(__key);
            // The query runs outside the lock; only the paired write of value and key is locked.
            synchronized (this) {
                country = countryNew;
            	countryKey = __key;
            }
        }
        return country;
    }

    public void setCountry(Country country) {
        synchronized (this) {
            this.country = country;
            countryId = country == null ? null : country.getId();
            // Marks the given country as resolved; a country with a null id leaves both countryId
            // and the key null.
            countryKey = countryId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Appellation> getAppellations() {
        if (appellations == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppellationDao targetDao = session.getAppellationDao();
            // Queried by this region's id and cached until resetAppellations is called.
            List<Appellation> appellationsNew = targetDao._queryRegion_Appellations(id);
            synchronized (this) {
                // A list stored first by another thread is kept and this result is dropped.
                if(appellations == null) {
                    appellations = appellationsNew;
                }
            }
        }
        return appellations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAppellations() {
        appellations = null;
    }

}
