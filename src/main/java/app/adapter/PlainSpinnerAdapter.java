/*
 * Feeds a spinner with currencies, each labelled by its capitalized name and identified by its id;
 * the resource argument is not used.
 */
package app.adapter;

import android.content.Context;

import app.db.entity.Currency;

import java.util.List;

/** Spinner adapter over Currency items. */
public class PlainSpinnerAdapter extends EntitySpinnerAdapter<Currency> {

    public PlainSpinnerAdapter(Context context, int resource, List<Currency> items) {
        super(context, items, Currency::getName, Currency::getId);
    }
}
