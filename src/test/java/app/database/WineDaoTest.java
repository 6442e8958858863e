/*
 * Tests WineDao on the legacy SQLite file MaBase.db. The first test fills each legacy table, runs
 * syncAll, and reads the copies back from the application's DaoSession, following their relations.
 * The second builds an older BOUTEILLE table by hand. It then checks that the quantity and archive
 * columns are detected as missing, are added once each, and are filled in the existing row.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WineDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void syncAllCopiesTheLegacyStore() {
        // The inserts rely on WineDbHelper having created the legacy tables, and their positional
        // VALUES must follow each table's column order.
        SQLiteDatabase legacy = new WineDbHelper(context, "MaBase.db", null, 1).getWritableDatabase();
        legacy.execSQL("INSERT INTO PAYS VALUES (4, 'France')");
        legacy.execSQL("INSERT INTO REGION VALUES (7, 4, 'Bourgogne')");
        legacy.execSQL("INSERT INTO APPELATION VALUES (9, 7, 'Chablis')");
        legacy.execSQL("INSERT INTO COULEUR VALUES (2, 'Blanc')");
        legacy.execSQL("INSERT INTO TYPE_CAVE VALUES (3, 'Armoire')");
        legacy.execSQL("INSERT INTO CAVE VALUES (5, 'Maison', 3, 24, 1)");
        legacy.execSQL("INSERT INTO ETAGERE VALUES (6, 5, 'Etagere 1')");
        legacy.execSQL("INSERT INTO TYPE_VIN VALUES (8, 'Tranquille')");
        legacy.execSQL("INSERT INTO FOND VALUES (1, 'Fond#1')");
        // The assertions below pin where these values land: 2015 becomes the vintage, 8 the cellar
        // id, 2021 the quantity, 6 the rating and 3.5 the volume, and the final 1 makes the bottle
        // consumed.
        legacy.execSQL("INSERT INTO BOUTEILLE VALUES (11, 6, 'Chablis 1er', 2, 7, 9, 2015, 8, 25, 4, 3.5, 2021, 'frais', 6, 1)");
        legacy.close();

        // The checks load by the legacy ids 11, 5, 8 and 1, so syncAll has to keep each row's id.
        new WineDao(context).syncAll();

        DaoSession session = ((WineApplication) context).getDaoSession();
        app.db.entity.Bottle bottle = session.getBottleDao().load(11L);
        assertEquals("Chablis 1er", bottle.getName());
        assertEquals(Integer.valueOf(2015), bottle.getVintage());
        assertEquals(Long.valueOf(8), bottle.getCellarId());
        assertEquals(Integer.valueOf(6), bottle.getRating());
        assertEquals(Integer.valueOf(2021), bottle.getQuantity());
        assertEquals(3.5f, bottle.getVolume(), 0f);
        assertTrue(bottle.getConsumed());
        // Relations follow the copied keys: colour 2, then appellation 9, whose region is 7, whose
        // country is 4.
        assertEquals("Blanc", bottle.getColor().getName());
        assertEquals("Chablis", bottle.getAppellation().getName());
        assertEquals("Bourgogne", bottle.getAppellation().getRegion().getName());
        assertEquals("France", bottle.getAppellation().getRegion().getCountry().getName());
        app.db.entity.Cellar cellar = session.getCellarDao().load(5L);
        assertEquals("Armoire", cellar.getCellarType().getName());
        assertEquals(Integer.valueOf(24), cellar.getCapacity());
        // Cellar 5 reaches bottle 11 through shelf 6, the shelf id in the bottle row.
        assertEquals(Long.valueOf(11), cellar.getShelves().get(0).getBottles().get(0).getId());
        assertEquals("Tranquille", session.getWineTypeDao().load(8L).getName());
        assertEquals("Fond#1", session.getBackgroundDao().load(1L).getName());
    }

    @Test
    public void olderBottleTablesGainQuantityAndArchive() {
        // Opened without WineDbHelper, so BOUTEILLE holds only an id and a label.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MaBase.db"), null);
        old.execSQL("CREATE TABLE BOUTEILLE(ID_BOUTEILLE INTEGER PRIMARY KEY AUTOINCREMENT, LBL_BOUTEILLE TEXT)");
        old.execSQL("INSERT INTO BOUTEILLE VALUES (1, 'Old')");
        old.setVersion(1);
        old.close();

        WineDao dao = new WineDao(context);
        assertFalse(dao.hasQuantityColumn());
        assertFalse(dao.hasArchiveColumn());
        assertTrue(dao.addQuantityColumn());
        assertTrue(dao.addArchiveColumn());
        assertTrue(dao.hasQuantityColumn());
        assertTrue(dao.hasArchiveColumn());
        // Adding a column that already exists returns false.
        assertFalse(dao.addQuantityColumn());

        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(context.getDatabasePath("MaBase.db").getPath(), null, 0);
        Cursor cursor = upgraded.rawQuery("SELECT INT_QUANTITE, INT_ARCHIVE FROM BOUTEILLE", null);
        cursor.moveToFirst();
        // The row inserted before the upgrade takes the added columns' defaults: quantity 1,
        // archive 0.
        assertEquals(1, cursor.getInt(0));
        assertEquals(0, cursor.getInt(1));
        cursor.close();
        upgraded.close();
    }
}
