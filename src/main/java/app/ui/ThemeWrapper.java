package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeWrapper {

    /**
     * Wraps the context in the theme that the view's android:theme attribute names, so that the
     * view reads its styles from it; without one the context is returned as it is.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.theme}, defStyleAttr, defStyleRes);
        // A value of 0 means no theme attribute is set.
        int themeId = ta.getResourceId(0, 0);
        ta.recycle();
        // If the context already carries this theme, no wrapper is added, so nested views do not
        // stack the same theme.
        if (themeId == 0 || (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeId)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeId);
    }
}
