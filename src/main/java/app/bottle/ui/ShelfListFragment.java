/*
 * Lists a cellar's shelves loaded through the application's DAO session, rebuilding the adapter in
 * each onResume so the list reflects the data on every return to the screen. A cellar without
 * shelves gets an adapter on the no-results layout with a null list. A tap reloads the shelves
 * and, if there are any, opens ShelfActivity with the tapped shelf's id and its 1-based position.
 */
package app.bottle.ui;

import androidx.fragment.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.ShelfActivity;

import app.adapter.ShelfListAdapter;
import app.db.entity.Shelf;

import java.util.List;

/**
 * Lists the shelves of one cellar, whose id comes from the "id" argument.
 */
public class ShelfListFragment extends ListFragment {

    // Variables

    private long cellarId;
    /**
     * Captured in onCreate and used as the context for the DAO lookup, the adapter and the intent.
     */
    private Context activity;
    private ShelfListAdapter adapter;

    // Methods

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        Bundle arguments = this.getArguments();
        // The arguments bundle must be present; a missing "id" key yields 0 rather than an error.
        this.cellarId = arguments.getLong("id");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        List<Shelf> list;
        list = ((WineApplication) this.activity.getApplicationContext())
                .getDaoSession()
                .getCellarDao()
                .load(this.cellarId)
                .getShelves();
        // When the cellar has no shelves the only row comes from the no-results layout and has no
        // shelf behind it, so nothing opens.
        if (list.size() != 0) {
            Intent shelfIntent = new Intent(this.activity, ShelfActivity.class);
            shelfIntent.putExtra("id_etagere", this.adapter.shelves.get(position).getId().longValue());
            // Positions are shifted to start at 1: the first row, position 0, is sent as 1.
            shelfIntent.putExtra("int_position", position+1);
            this.startActivity(shelfIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Shelf> list;
        list = ((WineApplication) this.activity.getApplicationContext())
                .getDaoSession()
                .getCellarDao()
                .load(this.cellarId)
                .getShelves();
        if (list.size() != 0) {
            // Built after each resume from a fresh load, so this adapter's shelves are the ones
            // onListItemClick indexes by position.
            this.adapter = new ShelfListAdapter(this.activity, R.layout.shelf_item_layout, list);
        } else {
            this.adapter = new ShelfListAdapter(this.activity, R.layout.noresultslayout, null);
        }
        this.setListAdapter(this.adapter);
    }

}
