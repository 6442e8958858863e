package app.db.entity;

import com.maximevaysse.winemanager.model.BottleDao;
import com.maximevaysse.winemanager.model.ShelfDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Shelf row with a link to its cellar and a lazily loaded list of its bottles.
 */
public class Shelf {

    private Long id;
    private String name;
    private Long cellarId;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient ShelfDao myDao;

    private Cellar cellar;
    /**
     * Set only by setCellar; no getter reads the cached cellar back.
     */
    private transient Long cellarKey;
    private List<Bottle> bottles;

    public Shelf() {
    }

    public Shelf(Long id, String name, Long cellarId) {
        this.id = id;
        this.name = name;
        this.cellarId = cellarId;
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getShelfDao() : null;
    }

    /** Delegates to the attached DAO; throws if the entity is detached. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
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

    public Long getCellarId() {
        return cellarId;
    }

    public void setCellarId(Long cellarId) {
        this.cellarId = cellarId;
    }

    public void setCellar(Cellar cellar) {
        synchronized (this) {
            this.cellar = cellar;
            // Takes the id from the cellar object; a cellar not saved yet leaves cellarId null.
            cellarId = cellar == null ? null : cellar.getId();
            cellarKey = cellarId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Bottle> getBottles() {
        if (bottles == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BottleDao targetDao = session.getBottleDao();
            // Queried by this shelf's id; bottles moved onto or off the shelf later are not seen
            // until resetBottles is called.
            List<Bottle> bottlesNew = targetDao._queryShelf_Bottles(id);
            synchronized (this) {
                // Checked again under the lock so a list stored first by another thread is kept.
                if(bottles == null) {
                    bottles = bottlesNew;
                }
            }
        }
        return bottles;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBottles() {
        bottles = null;
    }

}
