/*
 * Backs a spinner with a list of entities, labelling each by its capitalized name and reporting
 * its id through the id function. The closed view and the drop-down rows both go through one label
 * routine, which reuses or inflates a platform text layout and fills its text1 view. Subclasses
 * supply the name and id getters and may override getLabel to change the text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialog.EntityDialogFragment;
import app.util.StringUtils;

import java.util.List;
import java.util.function.Function;

/**
 * Spinner adapter over entities that have a name and an id, like ListSpinnerAdapter: the stored
 * list is used directly, and a null list shows nothing.
 */
public abstract class EntitySpinnerAdapter<T> extends ArrayAdapter<T> {
    private final List<T> items;
    private final Function<T, String> name;
    private final Function<T, Long> id;

    protected EntitySpinnerAdapter(Context context, List<T> items, Function<T, String> name, Function<T, Long> id) {
        // The base adapter gets no list and no layout, so its own storage stays empty; the count,
        // item and view methods below read the stored list instead.
        super(context, 0);
        this.items = items;
        this.name = name;
        this.id = id;
    }

    @Override
    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // A position at or past the end, or no list, gives NO_ID rather than an exception, unlike
        // getItem; e.g. a spinner over 2 items asked for position 2 gets NO_ID.
        return items != null && items.size() > position ? id.apply(items.get(position)) : EntityDialogFragment.NO_ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    protected String getLabel(T item) {
        return StringUtils.capitalizeWords(name.apply(item));
    }

    private View label(int position, View convertView, ViewGroup parent, int layout) {
        // Inflates only when no recycled view is handed in; otherwise the given view is
        // relabelled.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getLabel(getItem(position)));
        return convertView;
    }
}
