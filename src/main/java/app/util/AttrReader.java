package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public abstract class AttrReader {

    /**
     * The dimension at index in pixels, following a reference to a theme attribute; defValue when
     * the attribute is not set.
     */
    public static int readDimension(Context context, TypedArray ta, int index, int defValue) {
        TypedValue value = new TypedValue();
        // Plain values and unset attributes go straight through; only a ?attr reference needs the
        // theme lookup.
        if (!ta.getValue(index, value) || value.type != TypedValue.TYPE_ATTRIBUTE) {
            return ta.getDimensionPixelSize(index, defValue);
        }
        // value.data holds the id of the referenced theme attribute.
        TypedArray themed = context.getTheme().obtainStyledAttributes(new int[] {value.data});
        int dimension = themed.getDimensionPixelSize(0, defValue);
        themed.recycle();
        return dimension;
    }
}
