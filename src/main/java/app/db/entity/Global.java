/*
 * Plain data holder for a global row, a nullable id and a name, with getters and setters only.
 */
package app.db.entity;

public class Global {

    private Long id;
    private String name;

    public Global() {
    }

    public Global(Long id, String name) {
        this.id = id;
        this.name = name;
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

}
