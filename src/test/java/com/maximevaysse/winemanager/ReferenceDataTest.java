/*
 * Checks the settings screens that manage colours, countries, regions and appellations: their rows
 * are sorted, can be renamed and added through a dialog, and deleting one removes or moves the
 * data that depends on it. manage opens one table's screen from settings section 6 and keeps it in
 * screen, which every list helper then reads. The list helpers force a tall layout of the
 * RecyclerView so a view holder exists for each row before its label is read. Bottles are inserted
 * directly with fixed reference ids and reloaded after clearing caches to see what a deletion did
 * to them.
 */
package com.maximevaysse.winemanager;

import static com.maximevaysse.winemanager.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.maximevaysse.winemanager.activies.ManageDatabaseActivity;
import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.CountryDao;
import com.maximevaysse.winemanager.model.RegionDao;

import app.db.entity.Appellation;
import app.db.entity.Bottle;
import app.db.entity.Color2;
import app.db.entity.DaoSession;
import app.db.entity.Region;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferenceDataTest {
    private DaoSession store;
    /**
     * Set by manage; list, row and labels read it, so manage must run before them.
     */
    private Activity screen;

    @Before
    public void startApp() {
        store = startHome().getDaoSession();
    }

    /** Opens the table's screen from the settings */
    private void manage(int settingsButton) {
        com.maximevaysse.winemanager.activies.MainActivity home = startHome();
        // Section 6 holds the buttons that open each table's screen.
        home.showSection(6);
        idle();
        tap(home.findViewById(settingsButton));
        screen = openNext();
    }

    private RecyclerView list() {
        RecyclerView list = screen.findViewById(R.id.entity_list);
        // An exact 480 by 100000 size makes the RecyclerView bind every row at once; with a short
        // height rows beyond it get no holder and row would fail on a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        return list;
    }

    private View row(int position) {
        // Each call lays the list out again, so rows added by a dialog are picked up.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            // Reads the shown label, which may differ from the stored name: the country stored as
            // "USA" is shown as "Usa".
            labels.add(((TextView) row(i).findViewById(R.id.label_entity_manage_database)).getText().toString());
        }
        return labels;
    }

    private void assertSorted() {
        List<String> labels = labels();
        List<String> sorted = new ArrayList<>(labels);
        // String.compareTo is case-sensitive, so upper case sorts before lower case; the check
        // compares the shown order with that order.
        sorted.sort(String::compareTo);
        assertEquals(sorted, labels);
    }

    private void fill(int fieldId, String name) {
        ((EditText) dialog().findViewById(fieldId)).setText(name);
        // The confirm button shares the add_color_dialog_button id in every dialog.
        tap(dialog().findViewById(R.id.add_color_dialog_button));
    }

    /** Renames the first item, then adds one */
    private void editAndAdd(int fieldId, String renamed, String added) {
        // The list must be sorted before the edit, and row 0 is the item renamed.
        assertSorted();
        int count = list().getAdapter().getItemCount();
        tap(row(0).findViewById(R.id.edit_entity_manage_database));
        fill(fieldId, renamed);
        assertTrue(labels().contains(renamed));
        tapMenu(screen, R.id.action_add);
        fill(fieldId, added);
        // Adding must grow the list by exactly one and keep it sorted.
        assertEquals(count + 1, list().getAdapter().getItemCount());
        assertTrue(labels().contains(added));
        assertSorted();
    }

    private int positionOf(String label) {
        return labels().indexOf(label);
    }

    private void delete(String label) {
        tap(row(positionOf(label)).findViewById(R.id.delete_entity_manage_database));
        // The delete dialog must show its warning before the removal is confirmed.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.delete_entity_warning).getVisibility());
        tap(dialog().findViewById(R.id.remove_entity_button));
        // After removal the label must be absent, so indexOf gives -1.
        assertEquals(-1, positionOf(label));
    }

    private Bottle bottle(long colorId, long appellationId) {
        // Shelf, wine type and currency all point at id 1; only the colour and appellation vary
        // per test.
        Bottle bottle = new Bottle(null, "Test", 2015, 1f, 1f, 0, "", 1, false, 1L, colorId, appellationId, 1L, 1L);
        store.getBottleDao().insert(bottle);
        return bottle;
    }

    private Bottle reload(Bottle bottle) {
        // Clears cached entities so load returns the row as it is after the deletion.
        store.clearCaches();
        return store.getBottleDao().load(bottle.getId());
    }

    private Appellation appellation(String name) {
        // unique gives null when no appellation has exactly that name, which the deletion checks
        // rely on.
        return store.getAppellationDao().queryBuilder().where(AppellationDao.Properties.Name.eq(name)).unique();
    }

    @Test
    public void colours() {
        Color2 red = store.getColorDao().loadAll().get(0);
        // The bottle uses the first colour, which the test then renames to Amber and deletes
        // through row 0.
        Bottle bottle = bottle(red.getId(), appellation("MARGAUX").getId());
        manage(R.id.settings_add_color_button);
        editAndAdd(R.id.add_color_dialog_edit_text, "Amber", "Orange");
        delete("Amber");
        // Deleting the colour must move the bottle to another colour rather than leave the old id.
        assertNotEquals(red.getId(), reload(bottle).getColorId());
        assertNull(store.getColorDao().load(red.getId()));

        store.getColorDao().deleteAll();
        // With a single colour left, its row must offer no delete button (INVISIBLE); once a
        // second colour is added both rows show it.
        store.getColorDao().insert(new Color2(null, "RED"));
        manage(R.id.settings_add_color_button);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.delete_entity_manage_database).getVisibility());
        tapMenu(screen, R.id.action_add);
        fill(R.id.add_color_dialog_edit_text, "White");
        for (int i = 0; i < 2; i++) assertEquals(View.VISIBLE, row(i).findViewById(R.id.delete_entity_manage_database).getVisibility());
    }

    @Test
    public void countries() {
        Bottle bottle = bottle(1L, appellation("NAPA VALLEY").getId());
        // The country id is kept so its regions can be counted after the country is gone.
        long usa = store.getCountryDao().queryBuilder().where(CountryDao.Properties.Name.eq("USA")).unique().getId();
        manage(R.id.settings_add_country_button);
        editAndAdd(R.id.etPays, "Aaa", "Italy");
        // Deleting a country takes its regions and their appellations with it, and the bottle ends
        // up under another country.
        delete("Usa");
        assertNull(store.getCountryDao().load(usa));
        assertEquals(0, store.getRegionDao().queryBuilder().where(RegionDao.Properties.CountryId.eq(usa)).count());
        assertEquals(null, appellation("NAPA VALLEY"));
        assertNotEquals((Long) usa, reload(bottle).getAppellation().getRegion().getCountryId());
    }

    @Test
    public void regions() {
        Bottle bottle = bottle(1L, appellation("CHABLIS").getId());
        manage(R.id.settings_add_region_button);
        editAndAdd(R.id.etRegion, "Aaa", "Zzz");
        // Deleting a region removes its appellations, here CHABLIS, and moves the bottle to an
        // appellation of another region.
        delete("Bourgogne");
        assertNull(store.getRegionDao().queryBuilder().where(RegionDao.Properties.Name.eq("BOURGOGNE")).unique());
        assertNull(appellation("CHABLIS"));
        assertNotEquals("BOURGOGNE", reload(bottle).getAppellation().getRegion().getName());
    }

    @Test
    public void appellations() {
        Appellation chablis = appellation("CHABLIS");
        Bottle bottle = bottle(1L, chablis.getId());
        manage(R.id.settings_add_appellation_button);
        editAndAdd(R.id.etAppellation, "Aaa", "Zzz");
        delete("Chablis");
        assertNull(store.getAppellationDao().load(chablis.getId()));
        // The bottle must be moved to another appellation, not keep the deleted id.
        assertNotEquals(chablis.getId(), reload(bottle).getAppellationId());
    }
}
