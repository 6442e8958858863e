package com.maximevaysse.winemanager.activies;

import android.os.Bundle;

import com.maximevaysse.winemanager.R;

import app.bottle.ui.ArchivedBottlesFragment;
import base.HostActivity;

/** Lists the bottles still in the cellars, to take some off or archive them. */
public class RemoveBottleActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.remove_bottles);
        // The fragment gets an empty bundle; no argument key is set on this screen.
        showFragment(new ArchivedBottlesFragment(), new Bundle());
    }
}
