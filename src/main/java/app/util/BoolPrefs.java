/*
 * Reads a boolean from the app's default shared preferences, giving defaultValue when the key is
 * absent.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class BoolPrefs {

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
}
