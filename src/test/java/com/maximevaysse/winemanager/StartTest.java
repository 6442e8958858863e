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
    private final DaoSession store = ((WineApplication) RuntimeEnvironment.getApplication()).getDaoSession();

    @Test
    public void startSeedsAnEmptyStoreAndOpensHome() {
        MainActivity home = AppDriver.startHome();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShortcutsFragment);
        assertEquals(4, store.getColorDao().count());
        assertEquals(2, store.getCountryDao().count());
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

    private static boolean shown(MainActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void shortcutsFollowWhatTheStoreHolds() {
        MainActivity home = AppDriver.startHome();
        assertTrue(shown(home, R.id.shortcut_add_cellar));
        assertFalse(shown(home, R.id.shortcut_remove_cellar));
        assertFalse(shown(home, R.id.shortcut_add_bottle));
        assertFalse(shown(home, R.id.shortcut_remove_bottle));

        Cellar cellar = new Cellar(null, "Home", "", 10, null);
        store.getCellarDao().insert(cellar);
        Shelf shelf = new Shelf(null, "Shelf 1", cellar.getId());
        store.getShelfDao().insert(shelf);
        Bottle archived = new Bottle();
        archived.setName("Old");
        archived.setConsumed(true);
        store.getBottleDao().insert(archived);
        home = AppDriver.startHome();
        assertTrue(shown(home, R.id.shortcut_remove_cellar));
        assertTrue(shown(home, R.id.shortcut_add_bottle));
        assertFalse(shown(home, R.id.shortcut_remove_bottle));

        Bottle kept = new Bottle();
        kept.setName("New");
        kept.setShelfId(shelf.getId());
        store.getBottleDao().insert(kept);
        home = AppDriver.startHome();
        assertTrue(shown(home, R.id.shortcut_remove_bottle));
    }
}
