/*
 * Builds the drawer's seven entries, each an icon and a label, and maps a tapped position to a
 * fragment shown in the content frame. showSection swaps the fragment, titles the screen from the
 * entry's label, marks the entry checked and closes the drawer; the home button opens the drawer
 * instead of going up.
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;

import app.adapter.NavDrawerAdapter;
import app.bottle.ui.BackupFragment;
import app.bottle.ui.CellarListFragment;
import app.bottle.ui.SearchFragment;
import app.bottle.ui.SettingsFragment;
import app.bottle.ui.ShortcutsFragment;
import app.bottle.ui.StatisticsFragment;
import app.model.NavItem;
import base.HostActivity;

/**
 * Home screen: the shortcuts, and a navigation drawer to the other sections.
 */
public class MainActivity extends HostActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        // The order of these entries must match the positions in showSection's switch, since the
        // position alone picks both the fragment and the title.
        NavItem[] items = {
                new NavItem(R.drawable.ic_nav_home, getString(R.string.home)),
                new NavItem(R.drawable.ic_nav_cellars, getString(R.string.my_cellars)),
                new NavItem(R.drawable.ic_nav_search, getString(R.string.search)),
                new NavItem(R.drawable.ic_nav_archive, getString(R.string.archived_bottles)),
                new NavItem(R.drawable.ic_nav_stats, getString(R.string.statistics)),
                new NavItem(R.drawable.ic_nav_backup, getString(R.string.dropbox_backup)),
                new NavItem(R.drawable.ic_nav_settings, getString(R.string.settings))};
        drawerList.setAdapter(new NavDrawerAdapter(this, R.layout.nav_drawer_item, items));
        drawerList.setOnItemClickListener((parent, view, position, id) -> showSection(position));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a first start shows the home section; after a restore the fragment manager brings
        // back the fragment that was shown.
        if (savedInstanceState == null) {
            showSection(0);
        }
    }

    /** Shows the drawer's section at that position */
    public void showSection(int position) {
        Fragment fragment;
        Bundle arguments = new Bundle();
        switch (position) {
            case 1:
                fragment = new CellarListFragment();
                arguments.putBoolean("toDelete", false);
                break;
            case 2:
            // Search and archived bottles share one fragment; the "archive" argument is true only
            // for position 3.
            case 3:
                fragment = new SearchFragment();
                arguments.putBoolean("archive", position == 3);
                break;
            case 4:
                fragment = new StatisticsFragment();
                break;
            case 5:
                fragment = new BackupFragment();
                break;
            case 6:
                fragment = new SettingsFragment();
                break;
            // Position 0 and any position not listed show the shortcuts, and only this section
            // reapplies the chosen background.
            default:
                fragment = new ShortcutsFragment();
                showBackground();
                break;
        }
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // The title is the label of the drawer entry at this position, read back through the
        // adapter.
        setTitle(((NavItem) drawerList.getAdapter().getItem(position)).label);
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button set up by setDisplayHomeAsUpEnabled in onCreate opens the drawer here.
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
