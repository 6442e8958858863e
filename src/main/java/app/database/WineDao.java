package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.DaoSession;

import java.util.ArrayList;

/**
 * Reads the legacy SQLite database and copies its content into the newer DaoSession store.
 */
public final class WineDao
{
    // Instance de la classe
    private volatile static WineDao instance = null;
    // Attribut du contexte
    private Context context;
    // Attribut de la base de données
    private static SQLiteDatabase database;
    // Constructeur
    public WineDao(Context context)
    {
        this.context = context;
        // Création ou ouverture de la base de données en lecture et écriture
        WineDbHelper gestionnaireBase = new WineDbHelper(this.context, "MaBase.db", null, 1);
        // This creates the tables through WineDbHelper.onCreate on the first open.
        database = gestionnaireBase.getWritableDatabase();
    }
    // Singleton : méthode pour obtenir une instance de la classe
    public static final WineDao getInstance(Context context)
    {
        // Si aucune instance de cette classe existe on en créer une
        if (WineDao.instance == null)
        {
            synchronized (WineDao.class)
            {
                // The second check inside the lock stops two threads from each building an
                // instance. Only the first caller's context is kept.
                if (WineDao.instance == null)
                {
                    WineDao.instance = new WineDao(context);
                }
            }
        }
        return WineDao.instance;
    }
    // Méthode pour la lecture des appelations par région
    public ArrayList getAppellationsByRegion(int idRegion)
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM APPELATION WHERE ID_REGION = " + idRegion + ";", null);
            // On an empty result getCount is 0, so the loop reads no rows from the unpositioned
            // cursor.
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // The indexes follow the APPELATION order: 0 id, 1 region, 2 label.
                Appellation appelation = new Appellation(cursor.getString(2), cursor.getInt(0), cursor.getInt(1));
                liste.add(appelation);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireAppelationsParRegions - Message : " + e.getMessage().toString());
            // Any failure gives null rather than an empty list.
            return null;
        }
    }
    // Méthode pour la récupération des bouteilles
    public ArrayList getBottles()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM BOUTEILLE;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // Each index is the BOUTEILLE column position. Index 10 is the REAL note column
                // and is read as a float.
                Bottle bouteille = new Bottle(cursor.getString(2), cursor.getInt(0), cursor.getInt(1), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7),
                        cursor.getInt(8), cursor.getInt(9), cursor.getFloat(10), cursor.getInt(11),
                        cursor.getString(12), cursor.getInt(13), cursor.getInt(14));
                liste.add(bouteille);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireBouteilles - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des caves
    public ArrayList getCellars()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM CAVE;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // The indexes follow CAVE: 1 label, 0 id, 2 type, 3 bottles, 4 shelves.
                Cellar cave = new Cellar(cursor.getString(1), cursor.getInt(0), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4));
                liste.add(cave);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireCaves - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des couleurs
    public ArrayList getColours()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM COULEUR;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                Colour couleur = new Colour(cursor.getString(1), cursor.getInt(0));
                liste.add(couleur);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireCouleurs - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des étagères par cave
    public ArrayList getShelvesByCellar(int idCave)
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM ETAGERE WHERE ID_CAVE = " + idCave + ";", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // The indexes follow ETAGERE: 2 label, 0 id, 1 cellar.
                Shelf etagere = new Shelf(cursor.getString(2), cursor.getInt(0), cursor.getInt(1));
                liste.add(etagere);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireEtageresParCave - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des fonds
    public ArrayList getBackgrounds()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM FOND;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                Background fond = new Background(cursor.getInt(0), cursor.getString(1));
                liste.add(fond);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireFonds - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des pays
    public ArrayList getCountries()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM PAYS;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                Country pays = new Country(cursor.getInt(0), cursor.getString(1));
                liste.add(pays);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LirePays - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des régions par pays
    public ArrayList getRegionsByCountry(int idPays)
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM REGION WHERE ID_PAYS = " + idPays + ";", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for (int i = 0; i < cursor.getCount(); i++)
            {
                // The indexes follow REGION: 2 label, 0 id, 1 country.
                Region region = new Region(cursor.getString(2), cursor.getInt(0), cursor.getInt(1));
                liste.add(region);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireRegionsParPays - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des types de caves
    public ArrayList getCaveTypes()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM TYPE_CAVE;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for(int i = 0 ; i<cursor.getCount(); i++)
            {
                CaveType typeCave = new CaveType(cursor.getString(1), cursor.getInt(0));
                liste.add(typeCave);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireTypesCave - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la récupération des types de vins
    public ArrayList getWineTypes()
    {
        try
        {
            ArrayList liste = new ArrayList();
            Cursor cursor = database.rawQuery("SELECT * FROM TYPE_VIN;", null);
            cursor.moveToFirst();
            // Pour chaque enregistrement
            for(int i = 0 ; i<cursor.getCount(); i++)
            {
                WineType typeVin = new WineType(cursor.getString(1), cursor.getInt(0));
                liste.add(typeVin);
                cursor.moveToNext();
            }
            cursor.close();
            return liste;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - LireTypesVin - Message : " + e.getMessage().toString());
            return null;
        }
    }
    // Méthode pour la vérification de l'existence de la colonne INT_QUANTITE
    public boolean hasQuantityColumn()
    {
        try
        {
            // The query throws if the column does not exist, and the catch then returns false.
            Cursor c = database.rawQuery("SELECT INT_QUANTITE FROM BOUTEILLE;", null);
            if (c != null)
            {
                c.close();
                return true;
            }
            else
            {
                return false;
            }
        }
        catch(Exception e)
        {
            return false;
        }
    }
    // Méthode pour la vérification de l'existence de la colonne INT_ARCHIVE
    public boolean hasArchiveColumn()
    {
        try
        {
            // The query throws if the column does not exist, and the catch then returns false.
            Cursor c = database.rawQuery("SELECT INT_ARCHIVE FROM BOUTEILLE;", null);
            if (c != null)
            {
                c.close();
                return true;
            }
            else
            {
                return false;
            }
        }
        catch(Exception e)
        {
            return false;
        }
    }
    // Méthode de la mise à jour de la table BOUTEILLE avec les champs de la version 1.1.2
    public boolean addQuantityColumn()
    {
        try
        {
            database.execSQL("ALTER TABLE BOUTEILLE ADD COLUMN INT_QUANTITE INT;");
            // Existing rows get a quantity of 1, so each old row counts as one bottle.
            database.execSQL("UPDATE BOUTEILLE SET INT_QUANTITE = 1;");
            return true;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - alterTableBouteilleV112 - Message : " + e.getMessage());
            return false;
        }
    }
    // Méthode de la mise à jour de la table BOUTEILLE avec les champs de la version 1.2.1
    public boolean addArchiveColumn()
    {
        try
        {
            database.execSQL("ALTER TABLE BOUTEILLE ADD COLUMN INT_ARCHIVE BOOLEAN;");
            // Existing rows start as 0, meaning not archived. The sync step maps non-zero to
            // consumed.
            database.execSQL("UPDATE BOUTEILLE SET INT_ARCHIVE = 0;");
            database.execSQL("CREATE TABLE GENERAL(LBL_CLE TEXT PRIMARY KEY, LBL_VALEUR TEXT);");
            return true;
        }
        catch(Exception e)
        {
            Log.w("Wine", "DAO - alterTableBouteilleV121 - Message : " + e.getMessage());
            return false;
        }
    }
    // Méthode pour la synchronisation entre les deux bases de données
    public void syncAll()
    {
        // Récupération de la session d'accès à la base de données moderne
        app.db.entity.DaoSession daoSession = ((WineApplication)context.getApplicationContext()).getDaoSession();
        // Si la base de données actuelle existe
        if (database != null)
        {
            // Synchronisation des pays
            syncCountries(daoSession);
            // Synchronisation des régions
            syncRegions(daoSession);
            // Synchronisation des couleurs
            syncColours(daoSession);
            // Synchronisation des types de caves
            syncCaveTypes(daoSession);
            // Synchronisation des caves
            syncCellars(daoSession);
            // Synchronisation des étagères
            syncShelves(daoSession);
            // Synchronisation des appelations
            syncAppellations(daoSession);
            // Synchronisation des types de vins
            syncWineTypes(daoSession);
            // Synchronisation des fonds
            syncBackgrounds(daoSession);
            // Synchronisation des bouteilles
            syncBottles(daoSession);
        }
    }
    // Méthode pour la synchronisation des pays
    private void syncCountries(app.db.entity.DaoSession daoSession)
    {
        // Suppression des pays existants dans la nouvelle base
        daoSession.getCountryDao().deleteAll();
        // Pour chaque pays
        for(Country pays : (ArrayList<Country>) getCountries())
        {
            // Création d'un nouveau pays dans la nouvelle base
            app.db.entity.Country nouveauPays = new app.db.entity.Country();
            // Ids are copied unchanged, so foreign keys from the legacy tables stay valid in the
            // new store.
            nouveauPays.setId(Long.valueOf(pays.id));
            nouveauPays.setName(pays.label);
            // L'ajout à la base de données
            daoSession.getCountryDao().insert(nouveauPays);
        }
    }
    // Méthode pour la synchronisation des régions
    private void syncRegions(app.db.entity.DaoSession daoSession)
    {
        // Suppression des régions existantes dans la nouvelle base
        daoSession.getRegionDao().deleteAll();
        // Pour chaque pays de la nouvelle base
        for (app.db.entity.Country pays : daoSession.getCountryDao().loadAll())
        {
            // Pour chaque région associé au pays
            for (Region region : (ArrayList<Region>) getRegionsByCountry(Integer.parseInt(pays.getId().toString())))
            {
                // Création d'une nouvelle région dans la nouvelle base
                app.db.entity.Region nouvelleRegion = new app.db.entity.Region();
                nouvelleRegion.setId(Long.valueOf(region.id));
                nouvelleRegion.setName(region.label);
                // Regions are read per country from the new store, so countries must be synced
                // first.
                nouvelleRegion.setCountryId(pays.getId());
                // L'ajout à la base de données
                daoSession.getRegionDao().insert(nouvelleRegion);
            }
        }
    }
    // Méthode pour la synchronisation des couleurs
    private void syncColours(app.db.entity.DaoSession daoSession)
    {
        // Suppression des couleurs existantes dans la nouvelle base
        daoSession.getColorDao().deleteAll();
        // Pour chaque couleur
        for (Colour couleur : (ArrayList<Colour>) getColours())
        {
            // Création d'une nouvelle couleur dans la nouvelle base
            app.db.entity.Color2 nouvelleCouleur = new app.db.entity.Color2();
            nouvelleCouleur.setId(Long.valueOf(couleur.id));
            nouvelleCouleur.setName(couleur.label);
            // L'ajout à la base de données
            daoSession.getColorDao().insert(nouvelleCouleur);
        }
    }
    // Méthode pour la synchronisation des types de caves
    private void syncCaveTypes(app.db.entity.DaoSession daoSession)
    {
        // Suppression des types de caves existants dans la nouvelle base
        daoSession.getCellarTypeDao().deleteAll();
        // Pour chaque type de cave
        for(CaveType type : (ArrayList<CaveType>) getCaveTypes())
        {
            // Création d'un nouveau type de cave dans la nouvelle base
            app.db.entity.CellarType nouveauType = new app.db.entity.CellarType();
            nouveauType.setId(Long.valueOf(type.id));
            nouveauType.setName(type.label);
            // L'ajout à la base de données
            daoSession.getCellarTypeDao().insert(nouveauType);
        }
    }
    // Méthode pour la synchronisation des caves
    private void syncCellars(app.db.entity.DaoSession daoSession)
    {
        // Suppression des caves existantes dans la nouvelle base
        daoSession.getCellarDao().deleteAll();
        // Pour chaque cave
        for(Cellar cave : (ArrayList<Cellar>) getCellars())
        {
            // Création d'une nouvelle cave dans la nouvelle base
            app.db.entity.Cellar nouvelleCave = new app.db.entity.Cellar();
            nouvelleCave.setId(Long.valueOf(cave.id));
            nouvelleCave.setName(cave.name);
            // On définie le type de cave associé
            for (app.db.entity.CellarType typeCave : daoSession.getCellarTypeDao().loadAll())
            {
                // A Long and an int are compared here by unboxing to a number. If no type matches,
                // the cellar keeps no type.
                if (typeCave.getId() == cave.type)
                {
                    nouvelleCave.setCellarType(typeCave);
                }
            }
            nouvelleCave.setCapacity(cave.bottleCount);
            nouvelleCave.setDescription("");
            // L'ajout à la base de données
            daoSession.getCellarDao().insert(nouvelleCave);
        }
    }
    // Méthode pour la synchronisation des étagères
    private void syncShelves(app.db.entity.DaoSession daoSession)
    {
        // Suppression des étagères existantes dans la nouvelle base
        daoSession.getShelfDao().deleteAll();
        // Pour chaque cave
        for (Cellar cave : (ArrayList<Cellar>) getCellars())
        {
            // Pour chaque étagère
            for (Shelf etagere : (ArrayList<Shelf>) getShelvesByCellar(cave.id))
            {
                // Création d'une nouvelle étagère dans la nouvelle base
                app.db.entity.Shelf nouvelleEtagere = new app.db.entity.Shelf();
                nouvelleEtagere.setId(Long.valueOf(etagere.id));
                // The shelf is linked through the legacy cellar id, which was copied unchanged in
                // syncCellars.
                nouvelleEtagere.setCellarId(Long.valueOf(cave.id));
                nouvelleEtagere.setName(etagere.label);
                // L'ajout à la base de données
                daoSession.getShelfDao().insert(nouvelleEtagere);
            }
        }
    }
    // Méthode pour la synchronisation des appelations
    private void syncAppellations(app.db.entity.DaoSession daoSession)
    {
        // Suppression des appelations existantes dans la nouvelle base
        daoSession.getAppellationDao().deleteAll();
        // Pour chaque région
        for (app.db.entity.Region region : daoSession.getRegionDao().loadAll())
        {
            // Pour chaque appelation
            for (Appellation appelation : (ArrayList<Appellation>) getAppellationsByRegion(Integer.parseInt(region.getId().toString())))
            {
                app.db.entity.Appellation nouvelleAppelation = new app.db.entity.Appellation();
                nouvelleAppelation.setId(Long.valueOf(appelation.id));
                nouvelleAppelation.setName(appelation.label);
                // The region object comes from the new store, so regions must be synced before
                // appellations.
                nouvelleAppelation.setRegion(region);
                // L'ajout à la base de données
                daoSession.getAppellationDao().insert(nouvelleAppelation);
            }
        }
    }
    // Méthode pour la synchronisation des types de vins
    private void syncWineTypes(app.db.entity.DaoSession daoSession)
    {
        // Suppression des types de vins existants dans la nouvelle base
        daoSession.getWineTypeDao().deleteAll();
        // Pour chaque type de vin
        for(WineType type : (ArrayList<WineType>) getWineTypes())
        {
            // Création d'un nouveau type de vin dans la nouvelle base
            app.db.entity.WineType nouveauType = new app.db.entity.WineType();
            nouveauType.setId(Long.valueOf(type.id));
            nouveauType.setName(type.label);
            // L'ajout à la base de données
            daoSession.getWineTypeDao().insert(nouveauType);
        }
    }
    // Méthode pour la synchronisation des fonds
    private void syncBackgrounds(app.db.entity.DaoSession daoSession)
    {
        // Suppression des fonds existants dans la nouvelle base
        daoSession.getBackgroundDao().deleteAll();
        // Pour chaque fond
        for(Background fond : (ArrayList<Background>) getBackgrounds())
        {
            // Création d'un nouveau fond dans la nouvelle base
            app.db.entity.Background nouveauFond = new app.db.entity.Background();
            nouveauFond.setId(Long.valueOf(fond.id));
            nouveauFond.setName(fond.label);
            // L'ajout à la base de données
            daoSession.getBackgroundDao().insert(nouveauFond);
        }
    }
    // Méthode pour la synchronisation des bouteilles
    private void syncBottles(app.db.entity.DaoSession daoSession)
    {
        // Suppression des bouteilles existantes dans la nouvelle base
        daoSession.getBottleDao().deleteAll();
        // Pour chaque bouteille
        for(Bottle bouteille : (ArrayList<Bottle>) getBottles())
        {
            // Création d'une nouvelle bouteille dans la nouvelle base
            app.db.entity.Bottle bouteilleConvertie = new app.db.entity.Bottle();
            // Bottles run last, once every table they reference has been refilled.
            bouteilleConvertie.setId(Long.valueOf(bouteille.id));
            bouteilleConvertie.setName(bouteille.label);
            bouteilleConvertie.setAppellationId((long) bouteille.appellationId);
            bouteilleConvertie.setConsumed(bouteille.archive != 0);
            bouteilleConvertie.setColorId((long) bouteille.colourId);
            bouteilleConvertie.setPrice((float)bouteille.price);
            bouteilleConvertie.setRating(bouteille.quantity);
            bouteilleConvertie.setVolume(bouteille.rating);
            bouteilleConvertie.setShelfId((long) bouteille.shelfId);
            bouteilleConvertie.setQuantity(bouteille.tastingYear);
            bouteilleConvertie.setCellarId((long) bouteille.wineTypeId);
            bouteilleConvertie.setVintage(bouteille.vintage);
            bouteilleConvertie.setNote(bouteille.comment);
            // L'ajout à la base de données
            daoSession.getBottleDao().insert(bouteilleConvertie);
        }
    }
}
