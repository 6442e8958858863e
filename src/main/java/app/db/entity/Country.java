package app.db.entity;

import com.maximevaysse.winemanager.model.CountryDao;
import com.maximevaysse.winemanager.model.RegionDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Country row with a lazily loaded list of its regions.
 */
public class Country {

    private Long id;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient CountryDao myDao;

    /**
     * Null means not loaded yet or reset by resetRegions.
     */
    private List<Region> regions;

    public Country() {
    }

    public Country(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getCountryDao() : null;
    }

    /** Delegates to the attached DAO; throws if the entity is detached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Region> getRegions() {
        if (regions == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = session.getRegionDao();
            // Queried by this country's id; the list stays cached until resetRegions is called.
            List<Region> regionsNew = targetDao._queryCountry_Regions(id);
            synchronized (this) {
                // A list another thread stored first wins; this query's result is dropped.
                if(regions == null) {
                    regions = regionsNew;
                }
            }
        }
        return regions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRegions() {
        regions = null;
    }

}
