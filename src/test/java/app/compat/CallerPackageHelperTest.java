/*
 * Checks under Robolectric that CallerPackageHelper treats the test's own process as no instant
 * app and matches its uid only with the application's own package name.
 */
package app.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallerPackageHelperTest {

    @Test
    public void callerChecksFollowThePlatform() {
        Context context = RuntimeEnvironment.getApplication();
        CallerPackageHelper helper = new CallerPackageHelper(context);
        assertFalse(helper.isCallerInstantApp());
        assertTrue(helper.isCallerPackage(Process.myUid(), context.getPackageName()));
        // The same uid with a different package name must not match.
        assertFalse(helper.isCallerPackage(Process.myUid(), "other.package"));
    }
}
