/*
 * Typed getters and setters over the app's default SharedPreferences. Each getter and setter pair
 * shares one string key and one value type, and each getter falls back to a fixed default when the
 * key was never written. Setters commit through apply(), which updates the in-memory map at once
 * and writes to disk in the background, so a get right after a set already sees the new value.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class AppPreferences {

	/* ---  Getters --- */

	public static boolean isAnalyticsEnabled(Context context) {
		// Analytics count as enabled unless false has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context)
			.getBoolean("PREF_ANALYTICS_ENABLED", true);
	}

	public static long getForceUpdateVersion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
			.getLong("PREF_FORCE_UPDATE_VERSION", 0);
	}

	public static boolean isUpdateRequired(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("PREF_PLEASE_UPDATE_YOUR_APP", false);
	}

	public static int getBackgroundId(Context context) {
		// Returns -1 when no background was stored; getBackgroundResource in BackgroundPicker maps
		// -1 to the berries drawable.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("PREF_BACKGROUND_ID", -1);
	}

	public static int getLastVersionNumber(Context context) {
		// Returns -1 when never stored, which is below any non-negative version number.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("PREF_LAST_VERSION_NUMBER", -1);
	}

	public static long getAdRequestDelay(Context context) {
		// Defaults to 45 until setAdRequestDelay stores a value.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong("PREF_AD_REQUEST_DELAY", 45);
	}

	public static boolean needsPicturesMigration(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("PREF_NEED_PICTURES_MIGRATIONS", false);
	}

	public static long getDefaultCurrencyId(Context context) {
		// Returns -1 when no currency is stored. Getter and setter both use long, and
		// SharedPreferences throws ClassCastException when a key is read with a different type
		// than it was written with.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong("PREF_DEFAULT_CURRENCY_ID", -1);
	}

	/* --- Setters --- */

	public static void setAnalyticsEnabled(Context context, boolean isEnabled) {
		PreferenceManager.getDefaultSharedPreferences(context)
			.edit().putBoolean("PREF_ANALYTICS_ENABLED", isEnabled).apply();
	}

	public static void setForceUpdateVersion(Context context, long minForBuild) {
		PreferenceManager.getDefaultSharedPreferences(context)
			.edit().putLong("PREF_FORCE_UPDATE_VERSION", minForBuild).apply();
	}

	public static void setUpdateRequired(Context context, boolean required) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean("PREF_PLEASE_UPDATE_YOUR_APP", required).apply();
	}

	public static void setBackgroundId(Context context, int backgroundId) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putInt("PREF_BACKGROUND_ID", backgroundId).apply();
	}

	public static void setLastVersionNumber(Context context, int versionNumber) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putInt("PREF_LAST_VERSION_NUMBER", versionNumber).apply();
	}

	public static void setAdRequestDelay(Context context, long delay) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putLong("PREF_AD_REQUEST_DELAY", delay).apply();
	}

	public static void setNeedPicturesMigrations(Context context, boolean need) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putBoolean("PREF_NEED_PICTURES_MIGRATIONS", need).apply();
	}

	public static void setDefaultCurrencyId(Context context, long currencyId) {
		PreferenceManager.getDefaultSharedPreferences(context)
			.edit().putLong("PREF_DEFAULT_CURRENCY_ID", currencyId).apply();
	}
}
