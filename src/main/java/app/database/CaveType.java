package app.database;

public class CaveType
{
    /**
     * Arguments follow TYPE_CAVE: column 1 is the label and column 0 is the id.
     */
    public CaveType(String lblTypeCave, int idTypeCave)
    {
        this.label = lblTypeCave;
        this.id = idTypeCave;
    }
    // Nom du type de cave
    public String label;
    // Identifiant du type de cave
    public int id;
}
