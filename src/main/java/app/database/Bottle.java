package app.database;

public class Bottle
{
    /**
     * Arguments follow the BOUTEILLE columns in the order WineDao passes them: label, then the
     * columns 0, 1 and 3 to 14.
     */
    public Bottle(String lblBouteille, int idBouteille, int idEtagere, int idCouleur, int idRegion,
                  int idAppelation, int intMillesime, int idTypeVin, int realPrixAchat, int idPays,
                  float realNote, int intAnneeDegus, String txtComment, int intQuantite, int intArchive)
    {
        // WineDao passes the values by position, so inserting or moving a parameter shifts every
        // later column.
        this.label = lblBouteille;
        this.id = idBouteille;
        // The id is column 0 and shelfId is column 1; column 2 is not among the numbered
        // arguments.
        this.shelfId = idEtagere;
        this.colourId = idCouleur;
        this.regionId = idRegion;
        this.appellationId = idAppelation;
        // vintage and tastingYear are plain int years; nothing here checks their range.
        this.vintage = intMillesime;
        this.wineTypeId = idTypeVin;
        this.price = realPrixAchat;
        this.countryId = idPays;
        this.rating = realNote;
        this.tastingYear = intAnneeDegus;
        this.comment = txtComment;
        this.quantity = intQuantite;
        this.archive = intArchive;
    }
    // Nom de la bouteille
    public String label;
    // Identifiant de la bouteille
    public int id;
    // Identifiant de l'étagère
    public int shelfId;
    // Identifiant de la couleur
    public int colourId;
    // Identifiant de la région
    public int regionId;
    // Identifiant de l'appelation
    public int appellationId;
    // Millésime
    public int vintage;
    // Identifiant du type de vin
    public int wineTypeId;
    // Prix d'achat
    public int price;
    // Identifiant du pays
    public int countryId;
    // Note
    public float rating;
    // Année de dégustation
    public int tastingYear;
    // Commentaire
    public String comment;
    // Quantité
    public int quantity;
    // Archivée si différent de 0
    public int archive;
}
