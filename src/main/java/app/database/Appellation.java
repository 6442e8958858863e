package app.database;

public class Appellation
{
    /**
     * Column order in APPELATION is id, region, label, which WineDao reads by index.
     */
    public Appellation(String lblAppelation, int idAppelation, int idRegion)
    {
        this.label = lblAppelation;
        this.id = idAppelation;
        this.regionId = idRegion;
    }
    // Nom de l'appelation
    public String label;
    // Identifiant de l'appelation
    public int id;
    // Identifiant de la region
    public int regionId;
}
