package app.adapter;

import android.content.Context;

import app.db.entity.Background;
import app.util.StringUtils;

import java.util.List;

/**
 * Spinner adapter over backgrounds stored as "NAME#number": the name is the label and the number
 * the item id.
 */
public class HashedNameAdapter extends EntitySpinnerAdapter<Background> {

    public HashedNameAdapter(Context context, int resource, List<Background> items) {
        // The id is the number after the first '#', so "OAK#12" gives 12.
        super(context, items, Background::getName, background -> Long.valueOf(background.getName().substring(background.getName().indexOf('#') + 1)));
    }

    @Override
    protected String getLabel(Background item) {
        // The label is the capitalized text before the first '#', so "OAK#12" shows the OAK part.
        return StringUtils.capitalizeWords(item.getName().substring(0, item.getName().indexOf('#')));
    }
}
