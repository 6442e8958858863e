/*
 * Exercises the search, archive-search and statistics sections of the home screen against bottles
 * inserted straight into the database. Before each test one cellar, Garage, is inserted; addBottle
 * gives each bottle its own new shelf in it and looks up colour and appellation by stored name.
 * The search helpers pick spinner entries by their shown label and read the results list of the
 * fragment in layContenuBouteilles, comparing names as sets so order does not matter. The
 * statistics helpers parse the legend's text into a map from label to percent.
 */
package com.maximevaysse.winemanager;

import static com.maximevaysse.winemanager.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.maximevaysse.winemanager.activies.AddBottleActivity;
import com.maximevaysse.winemanager.activies.MainActivity;
import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.ColorDao;

import app.db.entity.Bottle;
import app.db.entity.Cellar;
import app.db.entity.DaoSession;
import app.db.entity.Shelf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAndStatisticsTest {
    private MainActivity home;
    private DaoSession store;
    private Cellar cellar;

    @Before
    public void startApp() {
        home = startHome();
        store = home.getDaoSession();
        // The Filling check relies on the 10 here: four units of unarchived bottles give 40% used
        // and 60% free.
        cellar = new Cellar(null, "Garage", "", 10, null);
        store.getCellarDao().insert(cellar);
    }

    private void addBottle(String name, String color, String appellation, int vintage, int tastingYear, int wineType, int quantity, boolean archived) {
        // A new shelf for every bottle, all in the same cellar.
        Shelf shelf = new Shelf(null, "Shelf 1", cellar.getId());
        store.getShelfDao().insert(shelf);
        // The arguments after the name are vintage, two fixed floats, tasting year, an empty
        // string, quantity, the archived flag and the shelf; the currency is null.
        Bottle bottle = new Bottle(null, name, vintage, 10f, 3f, tastingYear, "", quantity, archived, shelf.getId(),
                store.getColorDao().queryBuilder().where(ColorDao.Properties.Name.eq(color)).unique().getId(),
                store.getAppellationDao().queryBuilder().where(AppellationDao.Properties.Name.eq(appellation)).unique().getId(),
                store.getWineTypeDao().loadAll().get(wineType).getId(), null);
        store.getBottleDao().insert(bottle);
    }

    private void addBottles() {
        // Three unarchived bottles of 4 units in all, 3 red and 1 white, plus one archived red
        // bottle that only the archive search should show.
        addBottle("Margaux Grand", "RED", "MARGAUX", 2015, 2030, 0, 2, false);
        addBottle("Chablis", "WHITE", "CHABLIS", 2018, 2031, 1, 1, false);
        addBottle("Napa Red", "RED", "NAPA VALLEY", 2015, 2030, 0, 1, false);
        addBottle("Old Margaux", "RED", "MARGAUX", 2010, 2030, 0, 1, true);
    }

    private void selectLabel(int spinnerId, String label) {
        Spinner spinner = home.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches the item's toString exactly, so the shown label must be given, not the
            // stored upper-case name.
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                select(home, spinnerId, i);
                return;
            }
        }
        throw new AssertionError(label + " not in the list");
    }

    private Set<String> labels(int spinnerId) {
        // A TreeSet sorts the labels and drops duplicates, so only membership can be checked.
        Set<String> labels = new TreeSet<>();
        Spinner spinner = home.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) labels.add(spinner.getItemAtPosition(i).toString());
        return labels;
    }

    private ListView results() {
        return ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.layContenuBouteilles)).getListView();
    }

    private Set<String> found() {
        Set<String> names = new TreeSet<>();
        // Reads through the adapter, so it sees every result, not just the rows on screen.
        for (int i = 0; i < results().getAdapter().getCount(); i++) names.add(((Bottle) results().getAdapter().getItem(i)).getName());
        return names;
    }

    private Set<String> set(String... names) {
        // List.of rejects null names.
        return new TreeSet<>(List.of(names));
    }

    private void openSearch(int section) {
        home.showSection(section);
        idle();
    }

    @Test
    public void eachFilterNarrowsTheResults() {
        addBottles();
        openSearch(2);
        // Section 2 shows every unarchived bottle before any filter is set.
        assertEquals(set("Chablis", "Margaux Grand", "Napa Red"), found());
        ((EditText) home.findViewById(R.id.bottle_name)).setText("aux");
        idle();
        assertEquals(set("Margaux Grand"), found());
        ((EditText) home.findViewById(R.id.bottle_name)).setText("");
        idle();

        selectLabel(R.id.bottle_color, "Red");
        assertEquals(set("Margaux Grand", "Napa Red"), found());
        // Each filter is reset to All before the next one, so each check tests one filter alone.
        selectLabel(R.id.bottle_color, "All");
        selectLabel(R.id.bottle_tasting_year, "2031");
        assertEquals(set("Chablis"), found());
        selectLabel(R.id.bottle_tasting_year, "All");
        selectLabel(R.id.bottle_wine_type, "Sparkling");
        assertEquals(set("Chablis"), found());
        selectLabel(R.id.bottle_wine_type, "All");

        // A bottle with no appellation must drop out once a country is chosen, as the France
        // result shows.
        store.getBottleDao().insert(new Bottle(null, "Unplaced", 2015, 10f, 3f, 2030, "", 1, false, store.getShelfDao().loadAll().get(0).getId(), 1L, null, 1L, null));
        selectLabel(R.id.bottle_country, "France");
        assertEquals(set("Chablis", "Margaux Grand"), found());
        // Choosing a country narrows the region list to that country's regions, and choosing a
        // region narrows the appellations.
        assertTrue(labels(R.id.bottle_region).contains("Bourgogne"));
        assertTrue(labels(R.id.bottle_region).stream().noneMatch(r -> r.startsWith("California")));
        selectLabel(R.id.bottle_region, "Bourgogne");
        assertEquals(set("Chablis"), found());
        assertTrue(labels(R.id.bottle_appellation).contains("Chablis"));
        assertTrue(!labels(R.id.bottle_appellation).contains("Margaux"));
        selectLabel(R.id.bottle_appellation, "Chablis");
        assertEquals(set("Chablis"), found());
        // The no-results text stays GONE while there are results and becomes VISIBLE when the name
        // "Napa" meets the Chablis filters.
        assertEquals(View.GONE, home.findViewById(R.id.tvPasDeResultats).getVisibility());

        ((EditText) home.findViewById(R.id.bottle_name)).setText("Napa");
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvPasDeResultats).getVisibility());
        ((EditText) home.findViewById(R.id.bottle_name)).setText("Chab");
        idle();
        // Tapping a result starts the bottle form with that bottle's id, read here from the
        // recorded intent.
        tapItem(results(), 0);
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AddBottleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Chablis", store.getBottleDao().load(opened.getLongExtra("id_entity", -1)).getName());
    }

    @Test
    public void archiveSearchListsArchivedBottlesOnly() {
        addBottles();
        // Section 3 shows only archived bottles.
        openSearch(3);
        assertEquals(set("Old Margaux"), found());
    }

    /** The legend's labels and percentages */
    private Map<String, Float> legend() {
        Map<String, Float> legend = new HashMap<>();
        LinearLayout data = home.findViewById(R.id.layDonnees);
        // Only children at odd indexes are read as text rows; the loop starts at 1 and steps by 2.
        for (int i = 1; i < data.getChildCount(); i += 2) {
            String text = ((TextView) data.getChildAt(i)).getText().toString().trim();
            int cut = text.lastIndexOf(' ');
            // The label is everything before the last space and the number drops the final
            // character, so "California - North Coast 25.0%" gives that label and 25.0.
            legend.put(text.substring(0, cut), Float.valueOf(text.substring(cut + 1, text.length() - 1)));
        }
        return legend;
    }

    private void assertLegend(String criterion, Map<String, Float> expected) {
        selectLabel(R.id.spiCriteres, criterion);
        Map<String, Float> legend = legend();
        float total = 0;
        // The percents must add to 100 within 0.01 whatever the criterion.
        for (float percent : legend.values()) total += percent;
        assertEquals(100f, total, 0.01f);
        // Compares Float objects exactly, with the label as the failure message; a missing label
        // gives null and fails.
        for (Map.Entry<String, Float> entry : expected.entrySet()) assertEquals(entry.getKey(), entry.getValue(), legend.get(entry.getKey()));
    }

    @Test
    public void statisticsFollowTheBottlesOfTheCellar() {
        addBottles();
        home.showSection(4);
        idle();
        // Percents count units of unarchived bottles: red has 2 + 1 of 4 units, so 75%, and the
        // archived bottle is left out.
        assertEquals(Map.of("Red", 75f, "White", 25f), legend());
        assertLegend("region", Map.of("Bordeaux", 50f, "Bourgogne", 25f, "California - North Coast", 25f));
        assertLegend("appellation", Map.of("Margaux", 50f, "Chablis", 25f, "Napa Valley", 25f));
        assertLegend("Vintage", Map.of("2015", 75f, "2018", 25f));
        assertLegend("Filling", Map.of("Used Space", 40f, "Free Space", 60f));
    }

    @Test
    public void aCellarWithBottlesShowsNoNoData() {
        // One white bottle only, so the legend holds White at 100% and the no-data layout stays
        // empty.
        addBottle("Chablis", "WHITE", "CHABLIS", 2018, 2031, 1, 1, false);
        home.showSection(4);
        idle();
        assertEquals(Map.of("White", 100f), legend());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.layPasDeDonnees)).getChildCount());
    }

    @Test
    public void aCellarWithoutBottlesShowsNoData() {
        // No bottles at all: the no-data text is the last child of layPasDeDonnees and the legend
        // is empty.
        home.showSection(4);
        idle();
        LinearLayout empty = home.findViewById(R.id.layPasDeDonnees);
        assertEquals(home.getString(R.string.pas_de_donnees), ((TextView) empty.getChildAt(empty.getChildCount() - 1)).getText());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.layDonnees)).getChildCount());
    }
}
