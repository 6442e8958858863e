package app.common;

/** Attribute sets, in ascending id order, and their indexes for the styled text view. */
public abstract class StyleAttrs {
    public static final int[] TEXT_VIEW = {
            android.R.attr.textAppearance, android.R.attr.lineHeight, androidx.appcompat.R.attr.lineHeight};
    /**
     * These indexes are positions in TEXT_VIEW, so reordering the array means renumbering them.
     */
    public static final int TEXT_VIEW_TEXT_APPEARANCE = 0;
    public static final int TEXT_VIEW_LINE_HEIGHT = 1;
    public static final int TEXT_VIEW_LINE_HEIGHT_ALT = 2;

    /**
     * Both the platform and the AppCompat lineHeight are listed, so either form in a text
     * appearance is read.
     */
    public static final int[] TEXT_APPEARANCE = {android.R.attr.lineHeight, androidx.appcompat.R.attr.lineHeight};
    public static final int TEXT_APPEARANCE_LINE_HEIGHT = 0;
    public static final int TEXT_APPEARANCE_LINE_HEIGHT_ALT = 1;
}
