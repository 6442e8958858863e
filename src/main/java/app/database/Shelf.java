package app.database;

public class Shelf
{
    /**
     * Arguments follow the ETAGERE columns read by WineDao: label, id and cellar.
     */
    public Shelf(String lblEtagere, int idEtagere, int idCave)
    {
        this.label = lblEtagere;
        this.id = idEtagere;
        // cellarId links the shelf to its cellar; nothing here checks that the cellar exists.
        this.cellarId = idCave;
    }
    // Nom de l'étagère
    public String label;
    // Identifiant de l'étagère
    public int id;
    // Identifiant de la cave
    public int cellarId;
}
