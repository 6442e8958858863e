package app.adapter;

import android.content.Context;

import com.maximevaysse.winemanager.R;

import app.db.entity.Shelf;

import java.util.List;

/** Lists shelves by name; given no list, it shows the no-results layout. */
public class ShelfListAdapter extends RowListAdapter<Shelf> {
    /**
     * This is the same list object the rows read, so reassigning this field does not change the
     * rows.
     */
    public List<Shelf> shelves;

    public ShelfListAdapter(Context context, int resource, List<Shelf> shelves) {
        super(context, R.layout.shelf_item_layout, shelves, Shelf::getName);
        this.shelves = shelves;
    }
}
