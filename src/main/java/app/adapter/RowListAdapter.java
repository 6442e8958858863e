/*
 * Lists items in a list view, with one newly inflated row per item showing its capitalized name in
 * text1. Subclasses choose the row layout and the name getter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.maximevaysse.winemanager.R;

import app.util.StringUtils;

import java.util.List;
import java.util.function.Function;

/**
 * List adapter showing one row per item with its name; given no list, it shows the no-results
 * layout as its single row.
 */
public abstract class RowListAdapter<T> extends ArrayAdapter<T> {
    private final List<T> items;
    private final int rowLayout;
    private final Function<T, String> name;

    protected RowListAdapter(Context context, int rowLayout, List<T> items, Function<T, String> name) {
        // The base adapter keeps no list; counts, items and rows all come from the stored list.
        super(context, rowLayout);
        this.items = items;
        this.rowLayout = rowLayout;
        this.name = name;
    }

    @Override
    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        // With no list, a count of 1 makes room for the single no-results row built in getView;
        // getItem for that row returns null.
        return items != null ? items.size() : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Checked before the row layout is inflated, since the no-results layout takes the row's
        // place and needs no name.
        if (items == null) {
            return inflater.inflate(R.layout.noresultslayout, parent, false);
        }
        View row = inflater.inflate(rowLayout, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(StringUtils.capitalizeWords(name.apply(items.get(position))));
        return row;
    }
}
