package app.database;

/**
 * Plain holder of one FOND row; its fields are public and mutable.
 */
public class Background
{
    /**
     * Arguments follow FOND: column 0 is the id and column 1 is the label.
     */
    public Background(int idFond, String lblFond)
    {
        this.id = idFond;
        this.label = lblFond;
    }
    // Identifiant du fond
    public int id;
    // Nom du fond
    public String label;
}
