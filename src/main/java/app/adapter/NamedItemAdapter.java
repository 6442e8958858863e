/*
 * Feeds a spinner with appellations, each labelled by its capitalized name and identified by its
 * id; the resource argument is not used.
 */
package app.adapter;

import android.content.Context;

import app.db.entity.Appellation;

import java.util.List;

/** Spinner adapter over Appellation items. */
public class NamedItemAdapter extends EntitySpinnerAdapter<Appellation> {

    public NamedItemAdapter(Context context, int resource, List<Appellation> items) {
        super(context, items, Appellation::getName, Appellation::getId);
    }
}
