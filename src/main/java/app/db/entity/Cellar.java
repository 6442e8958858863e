/*
 * Holds one cellar row with a name, description, capacity and cellar type id, and gives access to
 * its cellar type and its shelves through the attached DaoSession. The cellar type is a to-one
 * link cached against the id it was loaded for. The shelves are a to-many list queried by this
 * cellar's id once and kept until resetShelves clears it. attach must be called before either
 * getter, since both throw DaoException otherwise.
 */
package app.db.entity;

import com.maximevaysse.winemanager.model.CellarDao;
import com.maximevaysse.winemanager.model.CellarTypeDao;
import com.maximevaysse.winemanager.model.ShelfDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Cellar {

    private Long id;
    private String name;
    private String description;
    private Integer capacity;
    private Long cellarTypeId;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient CellarDao myDao;

    private CellarType cellarType;
    /**
     * Id that the cached cellarType belongs to. A mismatch with cellarTypeId makes getCellarType
     * reload.
     */
    private transient Long cellarTypeKey;
    private List<Shelf> shelves;

    public Cellar() {
    }

    public Cellar(Long id, String name, String description, Integer capacity, Long cellarTypeId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.capacity = capacity;
        this.cellarTypeId = cellarTypeId;
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getCellarDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Long getCellarTypeId() {
        return cellarTypeId;
    }

    public void setCellarTypeId(Long cellarTypeId) {
        this.cellarTypeId = cellarTypeId;
    }

    /** To-one relationship, resolved on first access. */
    public CellarType getCellarType() {
        Long __key = this.cellarTypeId;
        // With cellarTypeKey 1 and cellarTypeId changed to 2 through setCellarTypeId, the equals
        // check fails and type 2 is loaded.
        if (cellarTypeKey == null || !cellarTypeKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CellarTypeDao targetDao = session.getCellarTypeDao();
            CellarType cellarTypeNew = targetDao.load(__key);
            synchronized (this) {
                cellarType = cellarTypeNew;
            	cellarTypeKey = __key;
            }
        }
        return cellarType;
    }

    public void setCellarType(CellarType cellarType) {
        synchronized (this) {
            this.cellarType = cellarType;
            cellarTypeId = cellarType == null ? null : cellarType.getId();
            cellarTypeKey = cellarTypeId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Shelf> getShelves() {
        // The list is queried once per cellar object. Later changes to shelf rows are not seen
        // until resetShelves sets it back to null.
        if (shelves == null) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShelfDao targetDao = session.getShelfDao();
            // Queries shelves by this cellar's own id, so the id must be set before the first
            // call.
            List<Shelf> shelvesNew = targetDao._queryCellar_Shelves(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list first, that list
                // is kept and this result is dropped.
                if(shelves == null) {
                    shelves = shelvesNew;
                }
            }
        }
        return shelves;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShelves() {
        // Synchronized like the write in getShelves, so a reset cannot interleave with that
        // assignment.
        shelves = null;
    }

}
