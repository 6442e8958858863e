package app.adapter;

import android.content.Context;

import com.maximevaysse.winemanager.R;

import app.db.entity.Cellar;

import java.util.List;

/** Lists cellars by name; given no list, it shows the no-results layout. */
public class CellarListAdapter extends RowListAdapter<Cellar> {
    /**
     * This is the same list object the rows read, so reassigning this field does not change the
     * rows.
     */
    public List<Cellar> cellars;

    public CellarListAdapter(Context context, int resource, List<Cellar> cellars) {
        super(context, R.layout.cellar_item_layout, cellars, Cellar::getName);
        this.cellars = cellars;
    }
}
