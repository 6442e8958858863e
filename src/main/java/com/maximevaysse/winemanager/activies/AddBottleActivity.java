/*
 * Reads the bottle's mode, id, initial shelf and shortcut flag from the intent into the
 * HostActivity fields, then hosts AddBottleFragment in the single-fragment layout. The options
 * menu is built only once hasMenu is set, and its actions go to the fragment: archive opens its
 * remove-or-archive dialog, and save creates or updates the bottle and closes the screen on
 * success.
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.maximevaysse.winemanager.R;

import app.bottle.ui.AddBottleFragment;
import base.HostActivity;

/**
 * Adds, shows and edits a bottle; its menu archives, removes or restores it and saves it.
 */
public class AddBottleActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNew = getIntent().getBooleanExtra("ajout", true);
        bottleId = getIntent().getLongExtra("id_entity", -1);
        initialShelfId = getIntent().getLongExtra("id_etagere", -1);
        hasPreselection = getIntent().getBooleanExtra("bottle_from_shortcut", false);
        // On a restore the fragment manager brings the fragment back itself, so only the container
        // layout is set here.
        if (savedInstanceState == null) {
            AddBottleFragment fragment = AddBottleFragment.newInstance();
            showFragment(fragment, fragment.getArguments());
        } else {
            setContentView(R.layout.activity_fragment);
        }
    }

    private AddBottleFragment getBottleFragment() {
        return (AddBottleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!hasMenu) {
            return false;
        }
        getMenuInflater().inflate(R.menu.bottle_menu, menu);
        // The first menu item is shown only for an existing bottle.
        menu.getItem(0).setVisible(!isNew);
        getBottleFragment().setArchiveMenuIcon(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AddBottleFragment fragment = getBottleFragment();
        if (item.getItemId() == R.id.action_archive) {
            fragment.showRemoveOrArchiveDialog();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            // Creation succeeds when createBottle returns an id other than -1, editing when
            // updateBottle returns true; otherwise the screen stays open.
            if (isNew ? fragment.createBottle() != -1 : fragment.updateBottle()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
