/*
 * Checks what starting the app does to the data store and to the home screen. The first test
 * checks the seeded reference data and that the home screen holds the shortcuts fragment. The
 * second changes the store step by step and checks which shortcuts are visible. The third builds
 * an old-format database file and checks that starting the app moves its rows into the store and
 * deletes the file. Every test reads and writes the store of the application Robolectric runs.
 * Each change to the store is followed by a new call to startHome, and the checks are made on that
 * new activity.
 */
package com.maximevaysse.winemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.maximevaysse.winemanager.activies.MainActivity;

import app.bottle.ui.ShortcutsFragment;
import app.db.entity.Bottle;
import app.db.entity.Cellar;
import app.db.entity.Country;
import app.db.entity.DaoSession;
import app.db.entity.Region;
import app.db.entity.Shelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Taken from the running application, so rows inserted here are the ones the started activity
     * can read.
     */
    private final DaoSession store = ((WineApplication) RuntimeEnvironment.getApplication()).getDaoSession();

    @Test
    public void startSeedsAnEmptyStoreAndOpensHome() {
        MainActivity home = AppDriver.startHome();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShortcutsFragment);
        // These counts fix the size of the seed data: four colours, two countries, two cellar
        // types, two wine types, five backgrounds and 162 currencies. Changing the seed data means
        // updating these numbers.
        assertEquals(4, store.getColorDao().count());
        assertEquals(2, store.getCountryDao().count());
        // Each seeded country must be FRANCE or USA and must reach at least one appellation
        // through its regions. A region with no appellations still passes when another region of
        // the same country has some.
        for (Country country : store.getCountryDao().loadAll()) {
            assertTrue(country.getName(), country.getName().equals("FRANCE") || country.getName().equals("USA"));
            assertFalse(country.getRegions().isEmpty());
            int appellations = 0;
            for (Region region : country.getRegions()) appellations += region.getAppellations().size();
            assertTrue(appellations > 0);
        }
        assertEquals(2, store.getCellarTypeDao().count());
        assertEquals(2, store.getWineTypeDao().count());
        assertEquals(5, store.getBackgroundDao().count());
        assertEquals(162, store.getCurrencyDao().count());
    }

    /**
     * Fails with a NullPointerException, rather than returning false, when the layout has no view
     * with that id.
     */
    private static boolean shown(MainActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void shortcutsFollowWhatTheStoreHolds() {
        MainActivity home = AppDriver.startHome();
        // On a store with no cellars, adding a cellar is the only shortcut offered.
        assertTrue(shown(home, R.id.shortcut_add_cellar));
        assertFalse(shown(home, R.id.shortcut_remove_cellar));
        assertFalse(shown(home, R.id.shortcut_add_bottle));
        assertFalse(shown(home, R.id.shortcut_remove_bottle));

        // The shelf reads cellar.getId() right after the insert, so the insert must fill in the
        // generated key before the shelf is built.
        Cellar cellar = new Cellar(null, "Home", "", 10, null);
        store.getCellarDao().insert(cellar);
        Shelf shelf = new Shelf(null, "Shelf 1", cellar.getId());
        store.getShelfDao().insert(shelf);
        // A consumed bottle on no shelf must leave the remove-bottle shortcut hidden. The cellar
        // and shelf alone must show remove-cellar and add-bottle.
        Bottle archived = new Bottle();
        archived.setName("Old");
        archived.setConsumed(true);
        store.getBottleDao().insert(archived);
        home = AppDriver.startHome();
        assertTrue(shown(home, R.id.shortcut_remove_cellar));
        assertTrue(shown(home, R.id.shortcut_add_bottle));
        assertFalse(shown(home, R.id.shortcut_remove_bottle));

        // A bottle placed on the shelf, with consumed left unset, is what makes remove-bottle
        // appear.
        Bottle kept = new Bottle();
        kept.setName("New");
        kept.setShelfId(shelf.getId());
        store.getBottleDao().insert(kept);
        home = AppDriver.startHome();
        assertTrue(shown(home, R.id.shortcut_remove_bottle));
    }

    @Test
    public void startMigratesALegacyDatabaseOnce() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Creates MaBase.db through the old helper at version 1, drops GENERAL, and recreates
        // BOUTEILLE with exactly the thirteen columns that the bottle row below fills.
        android.database.sqlite.SQLiteDatabase legacy = new app.database.WineDbHelper(context, "MaBase.db", null, 1).getWritableDatabase();
        legacy.execSQL("DROP TABLE BOUTEILLE");
        legacy.execSQL("DROP TABLE GENERAL");
        legacy.execSQL("CREATE TABLE BOUTEILLE(ID_BOUTEILLE INTEGER PRIMARY KEY AUTOINCREMENT, ID_ETAGERE INTEGER, LBL_BOUTEILLE TEXT, ID_COULEUR INTEGER, ID_REGION INTEGER,"
                + "ID_APPELATION INTEGER, INT_MILLESIME INTEGER, ID_TYPE_VIN INTEGER, REAL_PRIXACHAT REAL, ID_PAYS INTEGER, REAL_NOTE REAL, INT_ANNEE_DEGUS INT, TXT_COMMENT TEXT)");
        // These rows link bottle 9 to shelf 4 in cellar 1 and to appellation 3, region 2 and
        // country 1, so the migrated bottle can be followed back to ITALIE.
        legacy.execSQL("INSERT INTO PAYS VALUES (1, 'ITALIE')");
        legacy.execSQL("INSERT INTO REGION VALUES (2, 1, 'TOSCANE')");
        legacy.execSQL("INSERT INTO APPELATION VALUES (3, 2, 'CHIANTI')");
        legacy.execSQL("INSERT INTO COULEUR VALUES (1, 'ROUGE')");
        legacy.execSQL("INSERT INTO CAVE VALUES (1, 'CAVE', 0, 12, 1)");
        legacy.execSQL("INSERT INTO ETAGERE VALUES (4, 1, 'Etagere 1')");
        legacy.execSQL("INSERT INTO BOUTEILLE VALUES (9, 4, 'Classico', 1, 2, 3, 2016, 0, 15, 1, 4, 2025, 'ok')");
        legacy.close();

        MainActivity home = AppDriver.startHome();

        // The legacy file must be gone after the start, so a later start has nothing left to
        // migrate.
        assertFalse(context.getDatabasePath("MaBase.db").exists());
        Bottle bottle = store.getBottleDao().load(9L);
        assertEquals("Classico", bottle.getName());
        // A REAL_NOTE of 4 is expected to come out as a rating of 1. The bottle keeps its key of 9
        // and stays unconsumed.
        assertEquals(Integer.valueOf(1), bottle.getRating());
        assertFalse(bottle.getConsumed());
        assertEquals("CHIANTI", bottle.getAppellation().getName());
        assertEquals("ITALIE", bottle.getAppellation().getRegion().getCountry().getName());
        // The seeded currencies and backgrounds must still be complete after a migration.
        assertEquals(162, store.getCurrencyDao().count());
        assertEquals(5, store.getBackgroundDao().count());
        assertTrue(shown(home, R.id.shortcut_remove_bottle));
    }
}
