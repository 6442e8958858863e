/*
 * Drives the wine app's screens under Robolectric to check that cellars, shelves and bottles are
 * created, edited, taken from, archived, restored and removed as a user would do it. Before each
 * test the home screen is started and its DaoSession kept in store, so assertions can read the
 * database right after UI steps. Helpers build on each other: addCellar fills the cellar form from
 * a home shortcut, openShelf walks from the cellars section into one shelf, storeBottle inserts a
 * bottle straight into the database and openBottle opens the bottle form on it. Checks after edits
 * call clearCaches first so the DAO reads rows again instead of returning entities it already
 * holds.
 */
package com.maximevaysse.winemanager;

import static com.maximevaysse.winemanager.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.maximevaysse.winemanager.activies.AddBottleActivity;
import com.maximevaysse.winemanager.activies.MainActivity;
import com.maximevaysse.winemanager.activies.ShelfActivity;

import app.adapter.ShelfListAdapter;
import app.db.entity.Bottle;
import app.db.entity.DaoSession;
import app.db.entity.Shelf;
import app.util.PhotoFiles;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CellarsAndBottlesTest {
    /**
     * Some tests replace this with a new startHome() so the home shortcuts see rows added since
     * the previous start.
     */
    private MainActivity home;
    /**
     * Used both for direct inserts that skip the forms and for reading what the forms stored.
     */
    private DaoSession store;

    @Before
    public void startApp() {
        home = startHome();
        store = home.getDaoSession();
    }

    /**
     * Casts to EditText, so an id that names another widget type fails with ClassCastException
     * rather than silently doing nothing.
     */
    private static void type(Activity activity, int fieldId, String text) {
        ((EditText) activity.findViewById(fieldId)).setText(text);
    }

    private static int selected(Activity activity, int spinnerId) {
        // Returns the zero-based position, which the tests compare with the positions they passed
        // to select.
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    /** Adds a cellar from the home shortcut */
    private void addCellar(String name, String shelves) {
        tap(home.findViewById(R.id.shortcut_add_cellar));
        Activity form = openNext();
        type(form, R.id.cellar_name, name);
        // Capacity is always 24 here; only the name and the shelf count, given as text, vary per
        // call.
        type(form, R.id.cellar_capacity, "24");
        type(form, R.id.cellar_shelves, shelves);
        tap(form.findViewById(R.id.cellar_save));
        // A form that rejects its input stays open, as the empty-name test shows, so finishing
        // proves the save went through.
        assertTrue(form.isFinishing());
    }

    /** Opens the shelf at that position of the first cellar */
    private FragmentActivity openShelf(int position) {
        home.showSection(1);
        // Section 1 is the cellar list; idle lets it fill before the ListView is read.
        idle();
        // Always taps the first cellar, so position chooses a shelf of that cellar only.
        tapItem(list(home, R.id.content_frame), 0);
        FragmentActivity cellar = (FragmentActivity) openNext();
        tapItem(list(cellar, R.id.fragment_container), position);
        // The returned activity is the shelf screen whose fragment_container list holds that
        // shelf's bottles.
        return (FragmentActivity) openNext();
    }

    @Test
    public void addedCellarIsListedWithItsShelves() {
        addCellar("Garage", "3");
        home.showSection(1);
        idle();
        ListView cellars = list(home, R.id.content_frame);
        assertEquals(1, cellars.getAdapter().getCount());
        tapItem(cellars, 0);
        FragmentActivity cellar = (FragmentActivity) openNext();
        // Reads the adapter's shelves list directly rather than the rows shown on screen.
        List<Shelf> shelves = ((ShelfListAdapter) list(cellar, R.id.fragment_container).getAdapter()).shelves;
        assertEquals(3, shelves.size());
        // Shelf i is expected to have a name ending in i + 1, so with "3" the names end in 1, 2
        // and 3.
        for (int i = 0; i < 3; i++) assertTrue(shelves.get(i).getName().endsWith(String.valueOf(i + 1)));
        assertEquals("Garage", store.getCellarDao().loadAll().get(0).getName());
    }

    @Test
    public void bottleAddedOnAShelfKeepsEveryField() {
        addCellar("Garage", "3");
        FragmentActivity shelf = openShelf(1);
        tapMenu(shelf, R.id.action_add);
        Activity form = openNext();
        // A form opened from the shelf at position 1 must start on that cellar and that shelf.
        assertEquals(0, selected(form, R.id.bottle_cellar));
        assertEquals(1, selected(form, R.id.bottle_shelf));

        type(form, R.id.bottle_name, "Margaux");
        // Each select here has a matching entry in positions below, in the same order; change both
        // together.
        select(form, R.id.bottle_vintage, 5);
        select(form, R.id.bottle_tasting_year, 2);
        select(form, R.id.bottle_color, 1);
        select(form, R.id.bottle_country, 1);
        select(form, R.id.bottle_region, 2);
        select(form, R.id.bottle_appellation, 1);
        select(form, R.id.bottle_wine_type, 1);
        select(form, R.id.bottle_currency, 3);
        select(form, R.id.bottle_quantity, 4);
        type(form, R.id.bottle_price, "12.5");
        ((RatingBar) form.findViewById(R.id.bottle_rating)).setRating(3);
        type(form, R.id.bottle_comment, "Keep");
        tapMenu(form, R.id.action_save);
        assertTrue(form.isFinishing());

        // The shelf is opened again so the list is read after the save rather than from the
        // earlier screen.
        shelf = openShelf(1);
        ListView bottles = list(shelf, R.id.fragment_container);
        assertEquals("Margaux", ((Bottle) bottles.getAdapter().getItem(0)).getName());
        tapItem(bottles, 0);
        Activity saved = openNext();
        // spinners and positions are parallel arrays: spinners[i] must show positions[i], so
        // vintage must be at 5 and quantity at 4.
        int[] spinners = {R.id.bottle_vintage, R.id.bottle_tasting_year, R.id.bottle_color, R.id.bottle_country,
                R.id.bottle_region, R.id.bottle_appellation, R.id.bottle_wine_type, R.id.bottle_currency, R.id.bottle_quantity};
        int[] positions = {5, 2, 1, 1, 2, 1, 1, 3, 4};
        for (int i = 0; i < spinners.length; i++) assertEquals(positions[i], selected(saved, spinners[i]));
        assertEquals("12.5", ((EditText) saved.findViewById(R.id.bottle_price)).getText().toString());
        // A zero delta demands the exact rating of 3.
        assertEquals(3f, ((RatingBar) saved.findViewById(R.id.bottle_rating)).getRating(), 0f);
        assertEquals("Keep", ((EditText) saved.findViewById(R.id.bottle_comment)).getText().toString());
        assertEquals(1, selected(saved, R.id.bottle_shelf));
    }

    /** A bottle of that quantity on the first shelf of the first cellar */
    private Bottle storeBottle(String name, int quantity) {
        // Takes the first shelf loadAll returns; in tests with one cellar of one shelf that is its
        // only shelf.
        Shelf shelf = store.getShelfDao().loadAll().get(0);
        // The id is null so insert assigns one, which openBottle and the reloads later read; the
        // 8th and 9th values are the quantity and the false consumed flag, and the colour,
        // appellation, wine type and currency keys take the first row of each table.
        Bottle bottle = new Bottle(null, name, 2015, 20f, 2f, 0, "", quantity, false, shelf.getId(),
                store.getColorDao().loadAll().get(0).getId(), store.getAppellationDao().loadAll().get(0).getId(),
                store.getWineTypeDao().loadAll().get(0).getId(), store.getCurrencyDao().loadAll().get(0).getId());
        store.getBottleDao().insert(bottle);
        return bottle;
    }

    private Activity openBottle(Bottle bottle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBottleActivity.class);
        // With "ajout" false the form loads the stored bottle named by id_entity instead of
        // starting blank.
        intent.putExtra("ajout", false);
        intent.putExtra("id_entity", bottle.getId());
        intent.putExtra("is_bottle", true);
        return open(intent);
    }

    @Test
    public void shortcutFormStartsOnTheFirstShelfAndRefusesAnEmptyName() {
        // Two cellars exist, yet the shortcut form must start on cellar 0 and its shelf 0.
        addCellar("Garage", "2");
        addCellar("Attic", "2");
        // Home is restarted so the shortcut sees both new cellars.
        home = startHome();
        tap(home.findViewById(R.id.shortcut_add_bottle));
        Activity form = openNext();
        assertEquals(0, selected(form, R.id.bottle_cellar));
        assertEquals(0, selected(form, R.id.bottle_shelf));
        tapMenu(form, R.id.action_save);
        // Saving with an empty name puts missing_value on the name field, keeps the form open and
        // stores no bottle.
        assertEquals(form.getString(R.string.missing_value), ((EditText) form.findViewById(R.id.bottle_name)).getError());
        assertFalse(form.isFinishing());
        assertEquals(0, store.getBottleDao().count());
    }

    private void addEntity(Activity form, int buttonId, int fieldId, String name, int spinnerId) {
        tap(form.findViewById(buttonId));
        // The first tap with an empty field must be refused with missing_value, leaving the dialog
        // open for the next steps.
        tap(dialog().findViewById(R.id.add_color_dialog_button));
        EditText field = dialog().findViewById(fieldId);
        assertEquals(form.getString(R.string.missing_value), field.getError());
        field.setText(name);
        tap(dialog().findViewById(R.id.add_color_dialog_button));
        // The new item is stored in upper case and preselected, so "Orange" must appear as
        // "ORANGE".
        assertEquals(name.toUpperCase(), nameOf(((Spinner) form.findViewById(spinnerId)).getSelectedItem()));
    }

    private static String nameOf(Object entity) {
        try {
            // Uses getName by reflection so one helper reads spinner items of any entity class
            // that has it; a missing or failing method becomes an AssertionError that fails the
            // test.
            return (String) entity.getClass().getMethod("getName").invoke(entity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void takingAPhotoHandsTheCameraAFileOfThePictureFolder() {
        addCellar("Garage", "1");
        tap(home.findViewById(R.id.shortcut_add_bottle));
        FragmentActivity form = (FragmentActivity) openNext();
        // Calls PhotoFiles directly on the form's fragment rather than through a button.
        PhotoFiles.capturePhoto(form.getSupportFragmentManager().findFragmentById(R.id.fragment_container), true, true, 0);
        // Robolectric records the started camera intent instead of launching anything, so it can
        // be inspected here.
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be handed a content Uri for B_temp.jpg in the pictures path rather than
        // a plain file path.
        assertEquals("content://FILE_AUTHORITY_WM/pictures/B_temp.jpg", output.toString());
    }

    @Test
    public void plusButtonsAddAndPreselectTheirItem() {
        addCellar("Garage", "1");
        tap(home.findViewById(R.id.shortcut_add_bottle));
        Activity form = openNext();
        addEntity(form, R.id.add_entity_color, R.id.add_color_dialog_edit_text, "Orange", R.id.bottle_color);
        addEntity(form, R.id.add_entity_country, R.id.etPays, "Italy", R.id.bottle_country);
        addEntity(form, R.id.add_entity_region, R.id.etRegion, "Toscana", R.id.bottle_region);
        addEntity(form, R.id.add_entity_appellation, R.id.etAppellation, "Chianti", R.id.bottle_appellation);
        // CHIANTI was added while TOSCANA was selected, so the new appellation must belong to the
        // region added just before.
        assertEquals("TOSCANA", store.getAppellationDao().queryBuilder().list().stream()
                .filter(a -> a.getName().equals("CHIANTI")).findFirst().get().getRegion().getName());
    }

    @Test
    public void editedBottleIsStored() {
        addCellar("Garage", "1");
        Bottle bottle = storeBottle("Pomerol", 1);
        Activity form = openBottle(bottle);
        type(form, R.id.bottle_name, "Pomerol 2015");
        tapMenu(form, R.id.action_save);
        assertTrue(form.isFinishing());
        // Without clearing caches load could return the entity already held in memory and not the
        // stored row.
        store.clearCaches();
        assertEquals("Pomerol 2015", store.getBottleDao().load(bottle.getId()).getName());
    }

    @Test
    public void archivedBottleLeavesItsShelfAndCanBeRestoredOrRemoved() {
        addCellar("Garage", "1");
        Bottle bottle = storeBottle("Pomerol", 1);
        Activity form = openBottle(bottle);
        tapMenu(form, R.id.action_archive);
        // Archiving asks for confirmation first; confirm accepts it.
        confirm();
        assertTrue(form.isFinishing());
        // An archived bottle leaves the shelf list, whose first item is then null.
        assertNull(list(openShelf(0), R.id.fragment_container).getAdapter().getItem(0));

        form = openBottle(bottle);
        // Restoring is a button on the form of an archived bottle, not a menu action.
        tap(form.findViewById(R.id.restore_bottle_button));
        confirm();
        assertTrue(form.isFinishing());
        ListView bottles = list(openShelf(0), R.id.fragment_container);
        assertEquals("Pomerol", ((Bottle) bottles.getAdapter().getItem(0)).getName());

        // Archiving twice in a row: the first call archives the restored bottle, the second, on an
        // already archived bottle, deletes it, which the null load at the end proves.
        form = openBottle(bottle);
        tapMenu(form, R.id.action_archive);
        confirm();
        form = openBottle(bottle);
        tapMenu(form, R.id.action_archive);
        confirm();
        store.clearCaches();
        assertNull(store.getBottleDao().load(bottle.getId()));
    }

    /** Takes that quantity (a spinner position, or none for a single unit) of the listed bottle */
    private void takeFromShortcut(int position, Integer quantity) {
        // Home is restarted so the remove shortcut lists the bottles inserted since the last
        // start.
        home = startHome();
        tap(home.findViewById(R.id.shortcut_remove_bottle));
        FragmentActivity remove = (FragmentActivity) openNext();
        tapItem(list(remove, R.id.fragment_container), position);
        // With null the dialog's own quantity choice is kept, which is a single unit.
        if (quantity != null) ((Spinner) dialog().findViewById(R.id.bottle_quantity)).setSelection(quantity);
        // The dialog's confirm button shares the add_color_dialog_button id with the other
        // dialogs.
        tap(dialog().findViewById(R.id.add_color_dialog_button));
        assertTrue(remove.isFinishing());
        // Callers load bottles right after, so cached entities must not hide the stored changes.
        store.clearCaches();
    }

    @Test
    public void takingPartOfAQuantityIsReportedAsDone() {
        addCellar("Garage", "1");
        Bottle six = storeBottle("Six", 6);
        Bottle archived = storeBottle("Archived", 1);
        // The archived bottle must not be offered, so position 0 is the bottle of six.
        archived.setConsumed(true);
        archived.update();
        takeFromShortcut(0, 1);
        // Spinner position 1 on a bottle of 6 must leave 4 in the value getRating reads, so
        // position p takes p + 1 units.
        assertEquals(Integer.valueOf(4), store.getBottleDao().load(six.getId()).getRating());
        assertEquals(home.getString(R.string.bottle_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takingTheLastUnitsArchivesTheBottle() {
        addCellar("Garage", "1");
        Bottle three = storeBottle("Three", 3);
        Bottle single = storeBottle("Single", 1);
        // Position 2 takes three units, all of them, so the bottle is archived and leaves its
        // shelf, and the toast changes to bottle_archived.
        takeFromShortcut(0, 2);
        Bottle taken = store.getBottleDao().load(three.getId());
        assertTrue(taken.getConsumed());
        assertNull(taken.getShelfId());
        assertEquals(home.getString(R.string.bottle_archived), ShadowToast.getTextOfLatestToast());

        // Three is archived by now, so Single is at position 0 and taking its one unit archives it
        // too.
        takeFromShortcut(0, null);
        assertTrue(store.getBottleDao().load(single.getId()).getConsumed());
    }

    @Test
    public void removedCellarLeavesMyCellars() {
        addCellar("Garage", "1");
        Bottle bottle = storeBottle("Pomerol", 1);
        // Attic is added after the bottle, so storeBottle has put it on Garage's shelf.
        addCellar("Attic", "1");
        home = startHome();
        tap(home.findViewById(R.id.shortcut_remove_cellar));
        FragmentActivity remove = (FragmentActivity) openNext();
        // Position 0 is Garage, the first cellar added.
        tapItem(list(remove, R.id.fragment_container), 0);
        confirm();
        assertTrue(remove.isFinishing());
        home.showSection(1);
        idle();
        ListView cellars = list(home, R.id.content_frame);
        assertEquals(1, cellars.getAdapter().getCount());
        // Cellar is not imported here, hence the full name.
        assertEquals("Attic", ((app.db.entity.Cellar) cellars.getAdapter().getItem(0)).getName());
        store.clearCaches();
        // Removing a cellar also removes its bottles and shelves, leaving only Attic's single
        // shelf.
        assertNull(store.getBottleDao().load(bottle.getId()));
        assertEquals(1, store.getShelfDao().count());
    }

    @Test
    public void bottleOfTheAllBottlesListOpens() {
        addCellar("Garage", "1");
        Bottle bottle = storeBottle("Pomerol", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShelfActivity.class);
        // With id_etagere set to -2 the shelf screen is expected to list the stored bottle at
        // position 0.
        intent.putExtra("id_etagere", -2L);
        tapItem(list((FragmentActivity) open(intent), R.id.fragment_container), 0);
        // The opened form must carry the tapped bottle's id as id_entity; -1 is only the default
        // when the extra is absent.
        assertEquals((long) bottle.getId(), openNext().getIntent().getLongExtra("id_entity", -1));
    }

    @Test
    public void newBottleFormWithoutAShelfStartsOnTheFirstCellar() {
        addCellar("Garage", "1");
        // No extras at all: the form must still open, start on cellar 0 and stay open.
        Activity form = open(new Intent(RuntimeEnvironment.getApplication(), AddBottleActivity.class));
        assertEquals(0, selected(form, R.id.bottle_cellar));
        assertFalse(form.isFinishing());
    }
}
