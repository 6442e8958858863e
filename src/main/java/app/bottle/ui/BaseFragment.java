/*
 * Forwards refresh, database-session and message requests to the hosting activity, cast as a
 * HostActivity. Each helper looks the host up again on every call. While the fragment is detached,
 * each helper does nothing or returns null.
 */
package app.bottle.ui;

import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;

import base.HostActivity;
import app.db.entity.DaoSession;

public class BaseFragment extends Fragment {

    /**
     * Refreshes the container activity
     */
    void refreshActivity() {
        HostActivity activity = getHostActivity();

        if(activity != null)
            activity.refresh();
    }

    /**
     * Gets the datastore for database operations
     * @return Data store
     */
    protected DaoSession getDataStore() {
        HostActivity activity = getHostActivity();

        if(activity != null)
            return activity.getDaoSession();

        // Callers must handle null here, because a detached fragment has no session to hand out.
        return null;
    }

    /**
     * Returns null while the fragment is not attached to an activity, which is why every helper
     * above checks it.
     */
    HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    public void showDialog(String title, String... messages) {
        HostActivity activity = getHostActivity();

        if(activity != null)
            activity.showDialog(title, messages);
    }

    void showGenericError(int messageId) {
        // Puts the text for messageId inside the generic error string and shows the result as a
        // short toast.
        showToast(getString(R.string.error_message_generic, getString(messageId)), false);
    }

    void showAlert(String title, String message) {
        HostActivity activity = getHostActivity();

        if(activity != null)
            activity.showAlert(title, message);
    }

    void showToast(String message, boolean longText) {
        HostActivity activity = getHostActivity();

        if(activity != null)
            activity.showToast(message, longText);
    }
}
