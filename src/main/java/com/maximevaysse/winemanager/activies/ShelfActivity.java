/*
 * Shows the bottles of one shelf, whose id and position come from the launching intent, and offers
 * an add action that opens AddBottleActivity for that shelf. The id is read once in onCreate and
 * kept in a field, so the menu handler can pass the same shelf on.
 */
package com.maximevaysse.winemanager.activies;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.maximevaysse.winemanager.R;

import app.bottle.ui.BottleListFragment;
import app.util.StringUtils;
import base.HostActivity;

/** A shelf's bottles; its add action adds a bottle on this shelf. */
public class ShelfActivity extends HostActivity {

    private long shelfId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id is -1, and that value is then passed both to the bottle list
        // and to any bottle added from here.
        shelfId = getIntent().getLongExtra("id_etagere", -1);
        // The title is the shelf label followed by its position, with each word capitalized; for
        // example, position 3 gives the label and 3. A missing position shows 1.
        setTitle(StringUtils.capitalizeWords(getString(R.string.etagere) + " " + getIntent().getIntExtra("int_position", 1)));
        Bundle arguments = new Bundle();
        arguments.putLong("id", shelfId);
        showFragment(new BottleListFragment(), arguments);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return showAddAction(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, AddBottleActivity.class);
            intent.putExtra("ajout", true);
            intent.putExtra("is_bottle", true);
            intent.putExtra("id_etagere", shelfId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
