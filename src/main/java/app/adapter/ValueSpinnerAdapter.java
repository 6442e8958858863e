/*
 * Feeds a Spinner with WineType entities taken from a list the adapter keeps itself, not from
 * ArrayAdapter's own storage. getCount, getItem and getItemId all read that list. Both the closed
 * view and the drop-down rows show the type name with each word capitalized. Row views are
 * recycled, and a tagged holder saves the repeated findViewById.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.db.entity.WineType;
import app.dialog.EntityDialogFragment;
import app.util.StringUtils;

import java.util.List;

public class ValueSpinnerAdapter extends ArrayAdapter {
    private List items;

    /**
     * Keeps the list by reference, so the caller's later changes are seen. A null list gives
     * getCount of 0.
     */
    public ValueSpinnerAdapter(Context context, int resource, List items) {
        super(context, resource);
        this.items = items;
    }

    private void setLabel(TextView label, WineType entity) {
        label.setText(StringUtils.capitalizeWords(entity.getName()));
    }

    @Override
    public WineType getItem(int position) {
        WineType item = null;
        if (items != null) {
            item = (WineType) items.get(position);
        }
        return item;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        return size;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new SpinnerViewHolder();
            holder.label = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        WineType item = getItem(position);
        setLabel(holder.label, item);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // NO_ID is returned only when there is no list. With a list, the position must be within
        // it or List.get throws.
        long id = EntityDialogFragment.NO_ID;
        if (items != null) {
            id = ((WineType) items.get(position)).getId();
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
            holder = new SpinnerViewHolder();
            holder.label = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        WineType item = getItem(position);
        setLabel(holder.label, item);
        return convertView;
    }

    private static class SpinnerViewHolder {
        private TextView label;
    }
}
