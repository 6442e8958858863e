/*
 * Holds one bottle row: vintage, price, volume, quantity, note, rating and a consumed flag, plus
 * foreign keys to a shelf, color, appellation, cellar and country. Color and appellation are
 * loaded lazily through the attached DaoSession and cached against the key they were loaded for.
 * The shelf object can only be set, and cellar and country stay plain ids. attach must run before
 * update, delete, getColor or getAppellation, which throw DaoException when detached, and each
 * relation setter keeps the id field and cache key in step with the object it stores.
 */
package app.db.entity;

import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.BottleDao;
import com.maximevaysse.winemanager.model.ColorDao;

import org.greenrobot.greendao.DaoException;

public class Bottle {

    private Long id;
    private String name;
    private Integer vintage;
    private Float price;
    private Float volume;
    private Integer quantity;
    private String note;
    private Integer rating;
    private Boolean consumed;
    /**
     * Foreign keys. Only shelfId, colorId and appellationId have matching object fields; cellarId
     * and countryId are read and written as raw ids.
     */
    private Long shelfId;
    private Long colorId;
    private Long appellationId;
    private Long cellarId;
    private Long countryId;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient BottleDao myDao;

    private Shelf shelf;
    /**
     * Each *Key field records the id that its neighbouring cached object belongs to. A getter uses
     * it to tell whether its cache went stale after the id field was changed directly.
     */
    private transient Long shelfKey;
    private Color2 color;
    private transient Long colorKey;
    private Appellation appellation;
    private transient Long appellationKey;

    public Bottle() {
    }

    /**
     * Sets every column value directly and leaves the session unset, so the relation getters throw
     * until attach is called.
     */
    public Bottle(Long id, String name, Integer vintage, Float price, Float volume, Integer quantity, String note, Integer rating, Boolean consumed, Long shelfId, Long colorId, Long appellationId, Long cellarId, Long countryId) {
        this.id = id;
        this.name = name;
        this.vintage = vintage;
        this.price = price;
        this.volume = volume;
        this.quantity = quantity;
        this.note = note;
        this.rating = rating;
        this.consumed = consumed;
        this.shelfId = shelfId;
        this.colorId = colorId;
        this.appellationId = appellationId;
        this.cellarId = cellarId;
        this.countryId = countryId;
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getBottleDao() : null;
    }

    /** Delegates to the attached DAO; throws if the entity is detached. */
    public void update() {
        // myDao is set only by attach with a non-null session, so a freshly constructed bottle
        // fails here.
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

    public Integer getVintage() {
        return vintage;
    }

    public void setVintage(Integer vintage) {
        this.vintage = vintage;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Boolean getConsumed() {
        return consumed;
    }

    public void setConsumed(Boolean consumed) {
        this.consumed = consumed;
    }

    public Long getShelfId() {
        return shelfId;
    }

    public void setShelfId(Long shelfId) {
        this.shelfId = shelfId;
    }

    public Long getColorId() {
        return colorId;
    }

    public void setColorId(Long colorId) {
        this.colorId = colorId;
    }

    public Long getAppellationId() {
        return appellationId;
    }

    public void setAppellationId(Long appellationId) {
        this.appellationId = appellationId;
    }

    public Long getCellarId() {
        return cellarId;
    }

    public void setCellarId(Long cellarId) {
        this.cellarId = cellarId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public void setShelf(Shelf shelf) {
        synchronized (this) {
            this.shelf = shelf;
            // Stores the shelf and syncs shelfId and shelfKey with its id under the object lock. A
            // null shelf clears both.
            shelfId = shelf == null ? null : shelf.getId();
            shelfKey = shelfId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Color2 getColor() {
        Long __key = this.colorId;
        // Reload when no key is cached or when colorId differs from it. For example, after
        // setColorId(7) while colorKey is 2, the next call loads color 7 from the session's color
        // DAO.
        if (colorKey == null || !colorKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ColorDao targetDao = session.getColorDao();
            Color2 colorNew = targetDao.load(__key);
            // Only the paired writes are locked, so the object and its key always change together;
            // the load runs outside the lock.
            synchronized (this) {
                color = colorNew;
            	colorKey = __key;
            }
        }
        return color;
    }

    public void setColor(Color2 color) {
        synchronized (this) {
            this.color = color;
            // Syncing colorId and colorKey to the new color's id means getColor returns this
            // object without reading the database.
            colorId = color == null ? null : color.getId();
            colorKey = colorId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Appellation getAppellation() {
        Long __key = this.appellationId;
        // Same staleness test as getColor, using appellationId and appellationKey. A detached
        // bottle throws before any load.
        if (appellationKey == null || !appellationKey.equals(__key)) {
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppellationDao targetDao = session.getAppellationDao();
            Appellation appellationNew = targetDao.load(__key);
            synchronized (this) {
                appellation = appellationNew;
            	appellationKey = __key;
            }
        }
        return appellation;
    }

    public void setAppellation(Appellation appellation) {
        synchronized (this) {
            this.appellation = appellation;
            // A null appellation clears appellationId and the key, so the next getAppellation
            // takes the load path again with a null id.
            appellationId = appellation == null ? null : appellation.getId();
            appellationKey = appellationId;
        }
    }

}
