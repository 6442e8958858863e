/*
 * Tests the entity classes through the application's DaoSession. It inserts a chain of country,
 * region, appellation, colour, cellar, shelf and two bottles, linked by their assigned ids, and
 * clears the caches so that reads come from the database. It then follows the relations both ways
 * and checks an archive filter, an update and a delete.
 */
package app.db.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.model.BottleDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void entitiesFollowTheirRelations() {
        DaoSession session = ((WineApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        // A null id lets insert assign one and set it on the object, which the next constructors
        // read through getId.
        Country france = new Country(null, "France");
        session.getCountryDao().insert(france);
        Region bordeaux = new Region(null, "Bordeaux", france.getId());
        session.getRegionDao().insert(bordeaux);
        Appellation pauillac = new Appellation(null, "Pauillac", bordeaux.getId());
        session.getAppellationDao().insert(pauillac);
        Color2 red = new Color2(null, "Red");
        session.getColorDao().insert(red);
        Cellar cellar = new Cellar(null, "Home", "", 12, null);
        session.getCellarDao().insert(cellar);
        Shelf shelf = new Shelf(null, "Shelf 1", cellar.getId());
        session.getShelfDao().insert(shelf);
        Bottle kept = new Bottle(null, "Latour", 2010, 80f, 4f, 2020, "", 3, null, shelf.getId(),
                red.getId(), pauillac.getId(), 1L, france.getId());
        // Only this bottle passes true in the position the Archive property filters on; the kept
        // one passes null.
        Bottle drunk = new Bottle(null, "Lynch", 2012, 40f, 3f, 2019, "", 1, true, shelf.getId(),
                red.getId(), pauillac.getId(), 1L, france.getId());
        session.getBottleDao().insert(kept);
        session.getBottleDao().insert(drunk);
        // Clearing makes the loads below read the stored rows and relations instead of returning
        // the inserted instances.
        session.clearCaches();

        Cellar loaded = session.getCellarDao().load(cellar.getId());
        Shelf loadedShelf = loaded.getShelves().get(0);
        assertEquals("Shelf 1", loadedShelf.getName());
        assertEquals(2, loadedShelf.getBottles().size());
        Country country = session.getCountryDao().loadAll().get(0);
        Appellation appellation = country.getRegions().get(0).getAppellations().get(0);
        assertEquals("Pauillac", appellation.getName());
        assertEquals("Bordeaux", appellation.getRegion().getName());
        Bottle bottle = session.getBottleDao().load(kept.getId());
        assertEquals("Red", bottle.getColor().getName());
        assertEquals("Pauillac", bottle.getAppellation().getName());

        // Null counts as not archived, so the query returns Latour and leaves out Lynch.
        List<Bottle> inCellar = session.getBottleDao().queryBuilder()
                .whereOr(BottleDao.Properties.Archive.isNull(), BottleDao.Properties.Archive.eq(false)).list();
        assertEquals(1, inCellar.size());
        assertEquals("Latour", inCellar.get(0).getName());

        bottle.setName("Latour 2010");
        bottle.update();
        appellation.delete();
        // After clearing, the renamed bottle must come back from the store and the region's
        // appellation list must be empty, which shows that both the update and the delete were
        // written.
        session.clearCaches();
        assertEquals("Latour 2010", session.getBottleDao().load(kept.getId()).getName());
        assertTrue(session.getRegionDao().load(bordeaux.getId()).getAppellations().isEmpty());
    }
}
