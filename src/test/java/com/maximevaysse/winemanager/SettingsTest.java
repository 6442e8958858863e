/*
 * Tests the settings section, opened at section 6 before each test: background choice, default
 * currency, the two-tap reset, moving pictures from the old external folder and deleting photos
 * when a bottle or cellar is removed. Files are made empty with touch under the paths the app
 * reads, and the checks look only at whether they exist afterwards. The second reset tap ends the
 * process, so it runs inside endsProcess, which reports whether it did.
 */
package com.maximevaysse.winemanager;

import static com.maximevaysse.winemanager.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import com.maximevaysse.winemanager.activies.MainActivity;
import com.maximevaysse.winemanager.util.FileUtils;

import app.db.entity.Bottle;
import app.db.entity.Cellar;
import app.db.entity.Currency;
import app.db.entity.DaoSession;
import app.db.entity.Shelf;
import app.util.AppPreferences;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity home;
    private DaoSession store;

    @Before
    public void startApp() {
        home = startHome();
        store = home.getDaoSession();
        home.showSection(6);
        idle();
    }

    private static File touch(File dir, String name) throws IOException {
        // createNewFile must return true, so the file must not exist beforehand.
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    private int position(int spinnerId, long itemId) {
        Spinner spinner = home.findViewById(spinnerId);
        // Searches by item id rather than position, so the test does not depend on the spinner's
        // order.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemIdAtPosition(i) == itemId) return i;
        throw new AssertionError("no item " + itemId);
    }

    @Test
    public void chosenBackgroundIsStoredAndShownAtHome() {
        // The chosen item's id is what AppPreferences stores, and home must then draw
        // background_fall.
        select(home, R.id.spiArrierePlan, position(R.id.spiArrierePlan, 0));
        assertEquals(0, AppPreferences.getBackgroundId(home));
        home.showSection(0);
        idle();
        assertEquals(R.drawable.background_fall, shadowOf(home.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void defaultCurrencyStartsNewBottles() {
        // Spinner position 5 is expected to hold the sixth row of loadAll, which the stored id
        // check confirms.
        Currency chosen = store.getCurrencyDao().loadAll().get(5);
        select(home, R.id.currency_spinner, 5);
        // Leaving the section before reading the preference.
        home.showSection(0);
        idle();
        assertEquals((long) chosen.getId(), AppPreferences.getDefaultCurrencyId(home));

        Cellar cellar = new Cellar(null, "Garage", "", 10, null);
        store.getCellarDao().insert(cellar);
        store.getShelfDao().insert(new Shelf(null, "Shelf 1", cellar.getId()));
        // Home is restarted after adding a cellar and shelf so the bottle shortcut has a shelf to
        // start on.
        home = startHome();
        tap(home.findViewById(R.id.shortcut_add_bottle));
        Activity form = openNext();
        assertEquals(chosen.getId(), ((Currency) ((Spinner) form.findViewById(R.id.bottle_currency)).getSelectedItem()).getId());
    }

    @Test
    public void resetDeletesTheDataOnTheSecondTap() throws IOException {
        // The old pictures folder is the package name under external storage.
        File oldPictures = new File(Environment.getExternalStorageDirectory(), home.getPackageName());
        File picture = touch(oldPictures, "B_1.jpg");
        File thumbnail = touch(new File(oldPictures, "thumbnails"), "B_1.jpg");
        File database = home.getDatabasePath("WineManager.db");
        tap(home.findViewById(R.id.btnRAZ));
        // The first tap only arms the reset; the database must still exist.
        assertTrue(database.exists());

        // The second tap deletes the database, the pictures and their thumbnails and finishes the
        // activity.
        assertTrue(endsProcess(() -> tap(home.findViewById(R.id.btnRAZ))));
        assertFalse(database.exists());
        assertFalse(picture.exists());
        assertFalse(thumbnail.exists());
        assertTrue(home.isFinishing());
    }

    @Test
    public void resetEndsTheAppOnceTheDatabaseIsDeletedEvenIfPicturesAreNot() throws IOException {
        File oldPictures = new File(Environment.getExternalStorageDirectory(), home.getPackageName());
        // A plain file takes the old folder's name, so the folder and its pictures cannot be
        // handled as a directory.
        touch(oldPictures.getParentFile(), oldPictures.getName());
        tap(home.findViewById(R.id.btnRAZ));
        assertTrue(endsProcess(() -> tap(home.findViewById(R.id.btnRAZ))));
        // The process ends anyway, and the latest toast is erreur_suppression_base.
        assertEquals(home.getString(R.string.erreur_suppression_base), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesMoveFromTheOldFolder() throws IOException {
        // The migration flag must be set before the move; a successful move clears it.
        AppPreferences.setNeedPicturesMigrations(home, true);
        File oldPictures = new File(Environment.getExternalStorageDirectory(), home.getPackageName());
        touch(oldPictures, "B_3.jpg");
        touch(new File(oldPictures, "thumbnails"), "B_3.jpg");
        tap(home.findViewById(R.id.settings_migrate_pictures));
        // The tap opens a further screen, which is started here.
        openNext();
        assertTrue(new File(FileUtils.getPicturesDir(home), "B_3.jpg").exists());
        assertTrue(new File(FileUtils.getDir(home, "/thumbnails/"), "B_3.jpg").exists());
        assertFalse(new File(oldPictures, "B_3.jpg").exists());
        assertFalse(AppPreferences.needsPicturesMigration(home));
    }

    @Test
    public void removingABottleOrACellarDeletesItsPhotos() throws IOException {
        Cellar cellar = new Cellar(null, "Garage", "", 10, null);
        store.getCellarDao().insert(cellar);
        Shelf shelf = new Shelf(null, "Shelf 1", cellar.getId());
        store.getShelfDao().insert(shelf);
        // The bottle is inserted already archived, so the archive action on its form deletes it
        // together with its photo and thumbnail.
        Bottle bottle = new Bottle(null, "Old", 2010, 1f, 1f, 0, "", 1, true, shelf.getId(), 1L, 1L, 1L, 1L);
        store.getBottleDao().insert(bottle);
        // Photos are named B_ or C_ followed by the bottle or cellar id.
        File bottlePhoto = touch(FileUtils.getPicturesDir(home), "B_" + bottle.getId() + ".jpg");
        File bottleThumb = touch(FileUtils.getDir(home, "/thumbnails/"), "B_" + bottle.getId() + ".jpg");
        File cellarPhoto = touch(FileUtils.getPicturesDir(home), "C_" + cellar.getId() + ".jpg");

        Intent open = new Intent(home, com.maximevaysse.winemanager.activies.AddBottleActivity.class);
        open.putExtra("ajout", false);
        open.putExtra("id_entity", bottle.getId());
        Activity form = AppDriver.open(open);
        tapMenu(form, R.id.action_archive);
        confirm();
        assertFalse(bottlePhoto.exists());
        assertFalse(bottleThumb.exists());

        // Home is restarted so the remove shortcut lists the cellar inserted above.
        home = startHome();
        tap(home.findViewById(R.id.shortcut_remove_cellar));
        androidx.fragment.app.FragmentActivity remove = (androidx.fragment.app.FragmentActivity) openNext();
        tapItem(list(remove, R.id.fragment_container), 0);
        confirm();
        // Removing the cellar must also delete its own photo.
        assertFalse(cellarPhoto.exists());
    }
}
