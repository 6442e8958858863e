/*
 * List fragment that forwards dialog requests to its HostActivity, ignoring them while detached.
 */
package app.bottle.ui;

import androidx.fragment.app.ListFragment;

import base.HostActivity;

public class HostedFragment extends ListFragment {

    private HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    public void showDialog(String title, String... messages) {
        HostActivity activity = getHostActivity();

        if(activity != null)
            activity.showDialog(title, messages);
    }
}
