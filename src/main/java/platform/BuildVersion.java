/*
 * Reports whether the device's API level, Build.VERSION.SDK_INT, is at least Android O or at least
 * KitKat.
 */
package platform;

import android.os.Build;

/** Platform version checks. */
public abstract class BuildVersion {

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
