/*
 * Feeds a spinner with countries, each labelled by its capitalized name and identified by its id;
 * the resource argument is not used.
 */
package app.adapter;

import android.content.Context;

import app.db.entity.Country;

import java.util.List;

/** Spinner adapter over Country items. */
public class CategorySpinnerAdapter extends EntitySpinnerAdapter<Country> {

    public CategorySpinnerAdapter(Context context, int resource, List<Country> items) {
        super(context, items, Country::getName, Country::getId);
    }
}
