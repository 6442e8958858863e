/*
 * Tells whether the current app is running as an instant app. The answer is cached in static
 * fields, per application context, under the class lock. On Android O and later, PackageManager
 * answers the question. Earlier versions probe for a runtime class through the context's class
 * loader.
 */
package app.compat;

import android.content.Context;

import platform.BuildVersion;

public abstract class InstantAppDetector {

    private static Boolean cachedInstantApp = null;

    private static Context appContext;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();

        // The cache is reused only for the same application context instance, compared by
        // identity. A different context forces a fresh check.
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp;
        }

        // The cache is cleared first, so an exception during the check leaves no stale answer
        // behind.
        cachedInstantApp = null;

        if (BuildVersion.isAtLeastO()) {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        }
        else {
            // Older platforms: the instant apps runtime class is only reachable inside an instant app
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = Boolean.TRUE;
            }
            catch (ClassNotFoundException e) {
                cachedInstantApp = Boolean.FALSE;
            }
        }

        appContext = applicationContext;

        return cachedInstantApp;
    }
}
