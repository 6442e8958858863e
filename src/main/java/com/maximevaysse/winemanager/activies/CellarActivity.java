/*
 * Loads the cellar named by the "id_cave" extra to title the screen, then hosts a shelf list
 * fragment given the same id under "id".
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;

import app.bottle.ui.ShelfListFragment;
import app.db.entity.Cellar;
import app.util.StringUtils;
import base.HostActivity;

/** A cellar's shelves. */
public class CellarActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long cellarId = getIntent().getLongExtra("id_cave", -1);
        Cellar cellar = getDaoSession().getCellarDao().load(cellarId);
        // When no cellar has that id, the default title stays but the fragment is still shown.
        if (cellar != null) {
            setTitle(StringUtils.capitalizeWords(cellar.getName()));
        }
        Bundle arguments = new Bundle();
        arguments.putLong("id", cellarId);
        showFragment(new ShelfListFragment(), arguments);
    }
}
