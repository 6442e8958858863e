package app.adapter;

import android.content.Context;

import com.maximevaysse.winemanager.R;

import app.db.entity.Bottle;

import java.util.List;

/** Lists bottles by name; given no list, it shows the no-results layout. */
public class BottleListAdapter extends RowListAdapter<Bottle> {
    public BottleListAdapter(Context context, int resource, List<Bottle> bottles) {
        // The resource argument is ignored; rows always use bottle_item_layout.
        super(context, R.layout.bottle_item_layout, bottles, Bottle::getName);
    }
}
