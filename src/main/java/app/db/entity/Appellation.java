/*
 * Holds one appellation row: an id, a name and a foreign key to a region. It loads the linked
 * Region lazily through a DaoSession. attach must be called with a session before update, delete
 * or getRegion, and each of these throws DaoException when the session or DAO is missing. The
 * cached region is tied to the key it was loaded for, so changing regionId makes the next
 * getRegion reload it.
 */
package app.db.entity;

import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.RegionDao;

import org.greenrobot.greendao.DaoException;

public class Appellation {

    private Long id;
    private String name;
    private Long regionId;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient AppellationDao myDao;

    private Region region;
    /**
     * Key that the cached region was loaded or set for. Null means nothing is cached yet, and
     * getRegion compares this against regionId to decide whether to reload.
     */
    private transient Long resolvedRegionKey;

    public Appellation() {
    }

    public Appellation(Long id, String name, Long regionId) {
        this.id = id;
        this.name = name;
        this.regionId = regionId;
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getAppellationDao() : null;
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

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    /** To-one relationship, resolved on first access. */
    public Region getRegion() {
        Long __key = this.regionId;
        // Reload when nothing is cached or when regionId changed after the cache was filled. For
        // example, a cache key of 3 with regionId now 5 loads region 5. A null regionId leaves the
        // key null, so each call passes null to load.
        if (resolvedRegionKey == null || !resolvedRegionKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = session.getRegionDao();
            Region regionNew = targetDao.load(__key);
            // Only the paired writes are locked, so the cached object and its key change together
            // while the load itself runs outside the lock.
            synchronized (this) {
                region = regionNew;
            	resolvedRegionKey = __key;
            }
        }
        return region;
    }

    public void setRegion(Region region) {
        synchronized (this) {
            this.region = region;
            // Copies the region's id into regionId and into the cache key, so a later getRegion
            // returns this object without a load. A null region clears both.
            regionId = region == null ? null : region.getId();
            resolvedRegionKey = regionId;
        }
    }

}
