/*
 * Shows the cellar list under the remove-cellar title. CellarListFragment is opened with a
 * toDelete argument set to true in its arguments bundle.
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;

import com.maximevaysse.winemanager.R;

import app.bottle.ui.CellarListFragment;
import base.HostActivity;

/** Lists the cellars; the one tapped is removed after a confirmation. */
public class RemoveCellarActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.remove_cellar);
        Bundle arguments = new Bundle();
        arguments.putBoolean("toDelete", true);
        showFragment(new CellarListFragment(), arguments);
    }
}
