package app.database;

public class WineType
{
    /**
     * Arguments follow TYPE_VIN: column 1 is the label and column 0 is the id.
     */
    public WineType(String lblTypeVin, int idTypeVin)
    {
        this.label = lblTypeVin;
        this.id = idTypeVin;
    }
    // Nom du type de vin
    public String label;
    // Identifiant du type de vin
    public int id;
}
