/*
 * Feeds a spinner with cellars, each labelled by its capitalized name and identified by its id;
 * the resource argument is not used.
 */
package app.adapter;

import android.content.Context;

import app.db.entity.Cellar;

import java.util.List;

/** Spinner adapter over Cellar items. */
public class CellarSpinnerAdapter extends EntitySpinnerAdapter<Cellar> {

    public CellarSpinnerAdapter(Context context, int resource, List<Cellar> items) {
        super(context, items, Cellar::getName, Cellar::getId);
    }
}
