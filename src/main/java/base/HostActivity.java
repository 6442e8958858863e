package base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;

import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.DaoSession;
import app.util.AppPreferences;
import app.util.BackgroundPicker;
import app.util.Extras;
import app.util.Logger;

/**
 * Host of the app's fragments: gives them the data store, the waiting dialog, toasts and the
 * recording of user actions, and shows the chosen background.
 */
public class HostActivity extends AppCompatActivity {

    /** True when the screen creates a new item rather than showing an existing one */
    public boolean isNew;
    /** True when the cellar and shelf are not to be preselected from the bottle */
    public boolean hasPreselection;
    public long bottleId;
    /**
     * -1 means no shelf was given.
     */
    public long initialShelfId = -1;
    public boolean hasMenu;

    /**
     * This starts true, so the background is shown on the first resume.
     */
    private boolean refreshNeeded = true;
    private ProgressDialog waitingDialog;

    public DaoSession getDaoSession() {
        return ((WineApplication) getApplication()).getDaoSession();
    }

    /**
     * Records a user action with its details (the app's analytics: here the log).
     */
    public void showDialog(String title, String... messages) {
        // Logs the title and the bundle's "content" string, or an empty string when it is absent.
        Bundle content = Extras.buildContentBundle(messages);
        Logger.debug(getClass(), title + " " + content.getString("content", ""));
    }

    /** Shows a waiting dialog with this text until refresh() */
    public void showAlert(String title, String message) {
        // A single dialog is reused across calls; the user cannot cancel it, only refresh() closes
        // it.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setTitle(title);
        waitingDialog.setMessage(message);
        waitingDialog.show();
    }

    /** Closes the waiting dialog */
    public void refresh() {
        if (waitingDialog != null) {
            // The dialog is only dismissed; the object is kept for the next showAlert.
            waitingDialog.dismiss();
        }
    }

    public void showToast(String message, boolean longText) {
        Toast.makeText(this, message, longText ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    /** Shows the background chosen in the settings */
    public void showBackground() {
        getWindow().setBackgroundDrawableResource(BackgroundPicker.getBackgroundResource(AppPreferences.getBackgroundId(this)));
    }

    /** Shows the screen's fragment in the single-fragment layout */
    protected void showFragment(Fragment fragment, Bundle arguments) {
        // The layout must be set before the commit, so that fragment_container exists.
        setContentView(R.layout.activity_fragment);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** Shows the add action of home_menu, alone */
    protected boolean showAddAction(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // Returning true makes the menu display.
        menu.findItem(R.id.action_logout).setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When refreshNeeded is false, resuming keeps the current background.
        if (refreshNeeded) {
            showBackground();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the waiting dialog first, so it does not outlive the activity's window.
        refresh();
        super.onDestroy();
    }
}
