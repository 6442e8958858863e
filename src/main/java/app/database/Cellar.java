package app.database;

public class Cellar
{
    /**
     * Arguments follow the CAVE columns: label, id, type, bottle count and shelf count.
     */
    public Cellar(String lblCave, int idCave, int typeCave, int nb_bouteilles, int nb_etageres)
    {
        this.name = lblCave;
        this.id = idCave;
        this.type = typeCave;
        this.bottleCount = nb_bouteilles;
        this.shelfCount = nb_etageres;
    }
    // Nom de la cave
    public String name;
    // Identifiant de la cave
    public int id;
    // Identifiant du type de la cave
    public int type;
    // Nombre de bouteilles de la cave
    public int bottleCount;
    // Nombre d'étagères de la cave
    public int shelfCount;
}
