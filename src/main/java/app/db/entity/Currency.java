/*
 * Holds a currency row with an id, a name and a symbol. attach binds a session and its currency
 * DAO, and both constructors leave these unset.
 */
package app.db.entity;

import com.maximevaysse.winemanager.model.CurrencyDao;

public class Currency {

    private Long id;
    private String name;
    private String symbol;

    /** Used to resolve relations */
    private transient DaoSession session;

    /** Used for active entity operations. */
    private transient CurrencyDao myDao;

    /**
     * Sets all three columns; the session and DAO stay null until attach is called.
     */
    public Currency(Long id, String name, String symbol) {
        this.id = id;
        this.name = name;
        this.symbol = symbol;
    }

    public Currency() {
    }

    /** Binds this entity to a session and its DAO. */
    public void attach(DaoSession session) {
        this.session = session;
        myDao = session != null ? session.getCurrencyDao() : null;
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

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
