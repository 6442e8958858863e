package app.bottle.ui;

import androidx.fragment.app.k0_2;

import base.HostActivity;

/**
 * Gives this fragment type the same host dialog helper as BaseFragment.
 */
public class HostedFragment extends k0_2 {

    private HostActivity getHostActivity() {
        return (HostActivity) G();
    }

    public void showDialog(String title, String... messages) {
        HostActivity activity = getHostActivity();

        if(activity != null)
            activity.showDialog(title, messages);
    }
}
