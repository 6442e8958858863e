/*
 * TextView that copies the line height from its text appearance style onto itself, as long as a
 * boolean preference (true by default) is on. A line height given directly in the view's
 * attributes or default style takes precedence, so nothing is applied then. Each attribute lookup
 * uses either of two attribute ids, the primary one first. setTextAppearance repeats the step for
 * the new style, without checking for a direct line height.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.PrefKeys;
import app.common.StyleAttrs;
import app.ui.ThemeWrapper;
import app.util.AttrReader;
import app.util.BoolPrefs;

public class StyledTextView extends AppCompatTextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        // Uses the theme's textViewStyle as the default style for both the framework and the line
        // height lookups.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeWrapper.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // Runs after super so getContext() returns the wrapped context whose theme is used below.
        applyStyleAttrs(attrs, defStyleAttr, 0);
    }

    private void applyStyleAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isFeatureEnabled(context)) {
            return;
        }

        Resources.Theme theme = context.getTheme();
        // A line height set directly on the view wins over the text appearance
        if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        // Returns -1 when no textAppearance attribute is set, and then nothing is applied.
        int styleId = resolveStyleId(theme, attrs, defStyleAttr, defStyleRes);
        if (styleId != -1) {
            applyLineHeight(theme, styleId);
        }
    }

    private static boolean isFeatureEnabled(Context context) {
        return BoolPrefs.getBoolean(context, PrefKeys.LINE_HEIGHT_ENABLED, true);
    }

    private static boolean hasLineHeightAttr(
            Context context,
            Resources.Theme theme,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, StyleAttrs.TEXT_VIEW, defStyleAttr, defStyleRes);
        int value = findFirstAttr(context, ta, StyleAttrs.TEXT_VIEW_LINE_HEIGHT, StyleAttrs.TEXT_VIEW_LINE_HEIGHT_ALT);
        ta.recycle();
        return value != -1;
    }

    private static int resolveStyleId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, StyleAttrs.TEXT_VIEW, defStyleAttr, defStyleRes);
        int styleId = ta.getResourceId(StyleAttrs.TEXT_VIEW_TEXT_APPEARANCE, -1);
        ta.recycle();
        return styleId;
    }

    private void applyLineHeight(Resources.Theme theme, int styleId) {
        TypedArray ta = theme.obtainStyledAttributes(styleId, StyleAttrs.TEXT_APPEARANCE);
        int lineHeight = findFirstAttr(getContext(), ta,
                StyleAttrs.TEXT_APPEARANCE_LINE_HEIGHT, StyleAttrs.TEXT_APPEARANCE_LINE_HEIGHT_ALT);
        ta.recycle();
        // Zero is applied; -1 means neither attribute was found.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    // Returns the first non-negative value among the given attributes, or -1
    private static int findFirstAttr(Context context, TypedArray ta, int... attrs) {
        int value = -1;
        // Example: with attributes a and b, if a reads -1 and b reads 24, the loop reads b, gets
        // 24, and stops.
        for (int i = 0; i < attrs.length && value < 0; i++) {
            value = AttrReader.readDimension(context, ta, attrs[i], -1);
        }
        return value;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The framework applies the appearance first; the line height is then set from the same
        // style.
        super.setTextAppearance(context, resId);
        if (!isFeatureEnabled(context)) {
            return;
        }

        // resId is read as the style directly, so a line height set on the view itself is
        // overridden here.
        applyLineHeight(context.getTheme(), resId);
    }
}
