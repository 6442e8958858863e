package app.common;

/** Preference keys read outside AppPreferences. */
public abstract class PrefKeys {
    /**
     * This is the stored key string; changing it loses values already saved under it.
     */
    public static final String LINE_HEIGHT_ENABLED = "PREF_LINE_HEIGHT_ENABLED";
}
