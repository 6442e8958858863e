/*
 * Answers questions about the app that is calling into this process over Binder: whether it is an
 * instant app and whether a given uid owns a given package. It also wraps the Context permission
 * check and PackageManager lookups. Every method goes through the Context passed to the
 * constructor.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import platform.BuildVersion;

public class CallerPackageHelper {
    protected final Context context;

    public CallerPackageHelper(Context context) {
        this.context = context;
    }

    /**
     * When the calling uid is this process's own uid, the cached check in InstantAppDetector is
     * used. On Android O and later, another caller's package is resolved from its uid and checked.
     * Below O, other callers are always reported as not instant.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(this.context);
        }

        if (BuildVersion.isAtLeastO()) {
            // getNameForUid can return null for an unknown uid, and the null test on the next line
            // turns that into false.
            String packageName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            return packageName != null && this.context.getPackageManager().isInstantApp(packageName);
        }

        return false;
    }

    /**
     * Returns true only when the package name belongs to callerUid. On KitKat and later,
     * AppOpsManager.checkPackage throws SecurityException on a mismatch, which becomes false.
     * Earlier versions scan the uid's package list instead.
     */
    public final boolean isCallerPackage(int callerUid, String expectedPackageName) {
        if (BuildVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);

                if (appOpsManager != null) {
                    appOpsManager.checkPackage(callerUid, expectedPackageName);
                    return true;
                } else {
                    // Only SecurityException is caught, so this NullPointerException reaches the
                    // caller.
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
            }
            catch (SecurityException e) {
                return false;
            }
        }

        String[] packages = this.context.getPackageManager().getPackagesForUid(callerUid);

        // A null expected name, or a uid with no packages, falls through to false.
        if (expectedPackageName != null && packages != null) {
            for (int i = 0; i < packages.length; ++i) {
                if (expectedPackageName.equals(packages[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    public int checkPermission(String perm) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, counting the caller's
        // permissions and this process's own.
        return this.context.checkCallingOrSelfPermission(perm);
    }

    public ApplicationInfo fetchApplicationInfo(String packageName, int options) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, options);
    }

    public PackageInfo fetchPackageInfo(String packageName, int options) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, options);
    }
}
