package app.database;

public class Country
{
    /**
     * Arguments follow PAYS: column 0 is the id and column 1 is the label.
     */
    public Country(int idPays, String lblPays)
    {
        this.id = idPays;
        this.label = lblPays;
    }
    // Nom du pays
    public String label;
    // Identifiant du pays
    public int id;
}
