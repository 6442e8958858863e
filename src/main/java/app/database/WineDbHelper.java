/*
 * Builds the schema of the app's SQLite database through SQLiteOpenHelper, which calls onCreate
 * once, when the file does not exist yet. WineDao opens it as "MaBase.db" at version 1 and calls
 * getWritableDatabase, which is what triggers creation. onUpgrade is empty, so raising the version
 * number changes no existing table; older databases get new BOUTEILLE columns through WineDao's
 * add-column methods instead.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WineDbHelper extends SQLiteOpenHelper
{
    // Constructeur
    public WineDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // Only stores the settings; no file is opened until a database is first requested.
        super(context, name, factory, version);
    }
    // Création des tables
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Column order matters: WineDao reads CAVE rows by index (0 id, 1 label, 2 type, 3 bottle
        // count, 4 shelf count), so inserting a column in between would shift every read.
        db.execSQL("CREATE TABLE CAVE(ID_CAVE INTEGER PRIMARY KEY AUTOINCREMENT, LBL_CAVE TEXT, TYPE_CAVE INTEGER, NB_BOUTEILLES INTEGER, NB_ETAGERES INTEGER);");
        // Fresh databases already get INT_QUANTITE and INT_ARCHIVE, so WineDao's column checks
        // return true and its ALTER TABLE steps are not needed; the 15 columns match the
        // positional reads 0 to 14 in getBottles.
        db.execSQL("CREATE TABLE BOUTEILLE(ID_BOUTEILLE INTEGER PRIMARY KEY AUTOINCREMENT, ID_ETAGERE INTEGER, LBL_BOUTEILLE TEXT, ID_COULEUR INTEGER, ID_REGION INTEGER," +
                "ID_APPELATION INTEGER, INT_MILLESIME INTEGER, ID_TYPE_VIN INTEGER, REAL_PRIXACHAT REAL, ID_PAYS INTEGER," +
                "REAL_NOTE REAL, INT_ANNEE_DEGUS INT, TXT_COMMENT TEXT, INT_QUANTITE INT, INT_ARCHIVE INT," +
                "FOREIGN KEY (ID_ETAGERE) REFERENCES ETAGERE(ID_ETAGERE)," +
                "FOREIGN KEY (ID_COULEUR) REFERENCES COULEUR(ID_COULEUR), FOREIGN KEY (ID_REGION) REFERENCES REGION(ID_REGION)," +
                "FOREIGN KEY (ID_APPELATION) REFERENCES APPELATION(ID_APPELATION), FOREIGN KEY (ID_TYPE_VIN) REFERENCES TYPE_VIN(ID_TYPE_VIN));");
        // Order id, region id, label matches the Appellation reader's getInt(0), getInt(1),
        // getString(2).
        db.execSQL("CREATE TABLE APPELATION(ID_APPELATION INTEGER PRIMARY KEY AUTOINCREMENT, ID_REGION INTEGER, LBL_APPELATION TEXT, FOREIGN KEY (ID_REGION) REFERENCES REGION(ID_REGION));");
        db.execSQL("CREATE TABLE COULEUR(ID_COULEUR INTEGER PRIMARY KEY AUTOINCREMENT, LBL_COULEUR TEXT);");
        db.execSQL("CREATE TABLE ETAGERE(ID_ETAGERE INTEGER PRIMARY KEY AUTOINCREMENT, ID_CAVE INTEGER, LBL_ETAGERE TEXT, FOREIGN KEY (ID_CAVE) REFERENCES CAVE(ID_CAVE));");
        db.execSQL("CREATE TABLE PAYS(ID_PAYS INTEGER PRIMARY KEY AUTOINCREMENT, LBL_PAYS TEXT);");
        db.execSQL("CREATE TABLE REGION(ID_REGION INTEGER PRIMARY KEY AUTOINCREMENT, ID_PAYS INTEGER, LBL_REGION TEXT, FOREIGN KEY (ID_PAYS) REFERENCES PAYS(ID_PAYS));");
        db.execSQL("CREATE TABLE TYPE_CAVE(ID_TYPE_CAVE INTEGER PRIMARY KEY AUTOINCREMENT, LBL_TYPE_CAVE TEXT);");
        db.execSQL("CREATE TABLE TYPE_VIN(ID_TYPE_VIN INTEGER PRIMARY KEY AUTOINCREMENT, LBL_TYPE_VIN TEXT);");
        db.execSQL("CREATE TABLE FOND(ID_FOND INTEGER PRIMARY KEY AUTOINCREMENT, LBL_FOND TEXT);");
        // The same key/value table is created by WineDao.addArchiveColumn for databases that
        // predate it.
        db.execSQL("CREATE TABLE GENERAL(LBL_CLE TEXT PRIMARY KEY, LBL_VALEUR TEXT);");
    }
    // Mise à jour des tables
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
