/*
 * Feeds a spinner with Color2 items, each labelled by its capitalized name and identified by its
 * id; the resource argument is not used.
 */
package app.adapter;

import android.content.Context;

import app.db.entity.Color2;

import java.util.List;

/** Spinner adapter over Color2 items. */
public class TypeSpinnerAdapter extends EntitySpinnerAdapter<Color2> {

    public TypeSpinnerAdapter(Context context, int resource, List<Color2> items) {
        super(context, items, Color2::getName, Color2::getId);
    }
}
