package app.database;

public class Region
{
    /**
     * Only the label and id are kept. The country link is taken from the loop in syncRegions.
     */
    public Region(String lblRegion, int idRegion, int idPays)
    {
        this.label = lblRegion;
        this.id = idRegion;
    }
    // Nom de la région
    public String label;
    // Identifiant de la région
    public int id;
}
