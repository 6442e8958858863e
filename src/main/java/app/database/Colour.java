package app.database;

public class Colour
{
    /**
     * This is built from COULEUR column 1 for the label and column 0 for the id.
     */
    public Colour(String lblCouleur, int idCouleur)
    {
        this.label = lblCouleur;
        this.id = idCouleur;
    }
    // Nom de la couleur
    public String label;
    // Identifiant de la couleur
    public int id;
}
