/*
 * Drives Dropbox backup and restore from one screen: a tap on the save or restore image starts a
 * local or remote size lookup, whose callback opens a size dialog aimed back at this fragment with
 * request code 1 or 2, and the dialog result in onActivityResult starts the upload or download.
 * Each task is kept in a field once started and reset to null by its listener callbacks, which
 * lets the start paths skip duplicates; onDestroy cancels any still held. Linking state is the
 * "access-token" entry of the "dropbox-auth" preferences, read in onResume to set up the
 * DropboxHelper client and paint the connection banner.
 */
package app.bottle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.BadRequestException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.maximevaysse.winemanager.R;

import app.dialog.LocalSizeDialog;
import app.dialog.RemoteSizeDialog;
import app.dropbox.DropboxHelper;
import app.util.Extras;
import app.util.Logger;
import app.util.NetworkUtils;
import dropbox.sync.DownloadTask;
import dropbox.sync.LocalSizeTask;
import dropbox.sync.RemoteSizeTask;
import dropbox.sync.UploadTask;

public class BackupFragment extends BaseFragment implements View.OnClickListener, DownloadTask.DownloadListener, RemoteSizeTask.RemoteSizeListener, UploadTask.UploadListener, LocalSizeTask.SizeListener {
    private TextView connectionLabel;
    private RelativeLayout connectionLayout;
    /**
     * Each task field is set when its task is created and reset to null by that task's listener
     * callbacks, so a non-null value means the task may still be running and a new one is not
     * started.
     */
    private LocalSizeTask localSizeTask;
    private UploadTask backupTask;
    private DownloadTask restoreTask;
    private RemoteSizeTask remoteSizeTask;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateConnectionStatus checks it
     * before touching the logout item.
     */
    private Menu optionsMenu;

    public BackupFragment() {
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // When DropboxHelper has no client, every dialog result is dropped and nothing is shown.
        DbxClientV2 dbxClient = DropboxHelper.getClient();
        if (dbxClient != null) {
            // Request 1 comes back from the backup dialog, request 2 from the restore dialog. A
            // confirmation that comes again while its task is pending is ignored.
            if (request == 1 && this.backupTask == null) {
                if (result == Activity.RESULT_OK) {
                    this.getBackupTask(getActivity(), dbxClient, this, false).execute();
                } else if (result == 3) {
                    // Result 3 from the backup dialog runs the upload with its pictures flag set;
                    // RESULT_OK runs it with the flag cleared.
                    this.getBackupTask(getActivity(), dbxClient, this, true).execute();
                }
                // Reached for any result code of the backup dialog, including one that is neither
                // RESULT_OK nor 3 and starts no upload.
                showDialog(Extras.BottleActions.dropboxSave);
            } else if (request == 2) {
                if (result == Activity.RESULT_OK) {
                    // A pending download is left to run, as an AsyncTask runs only once.
                    if (this.restoreTask == null) {
                        this.restoreTask = new DownloadTask(getActivity(), dbxClient, this);
                        this.restoreTask.execute();
                    }
                    showDialog(Extras.BottleActions.dropboxRestore);
                }
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        optionsMenu = menu;
        // Logout is offered only while a token is stored, and the add action is always hidden on
        // this screen.
        optionsMenu.findItem(R.id.action_logout).setVisible(isLinkedToDropbox());
        optionsMenu.findItem(R.id.action_add).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        this.connectionLayout = view.findViewById(R.id.layConnectee);
        // All four views share this fragment as listener; onClick acts on the two image ids, so a
        // tap on the banner or its label only refreshes the status when linked, or starts
        // authentication when not.
        this.connectionLayout.setOnClickListener(this);
        this.connectionLabel = view.findViewById(R.id.tvConnectee);
        this.connectionLabel.setOnClickListener(this);
        ImageView saveImage = view.findViewById(R.id.imgSauvegarderBase);
        saveImage.setOnClickListener(this);
        ImageView restoreImage = view.findViewById(R.id.imgRestaurerBase);
        restoreImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDownloadProgress(final String progress, final String currentFile) {
        showAlert(progress, currentFile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            this.logOut();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUploadStart() {
        showAlert(getString(R.string.transfert_des_donnees), null);
    }

    @Override
    public void onSizes(Integer[] sizes) {
        this.localSizeTask = null;
        // refreshActivity runs before the null check, so it also runs when no sizes were returned
        // and no dialog opens.
        refreshActivity();
        if (sizes != null) {
            // Only the first two entries are passed on, so the array must hold at least two, or
            // this line throws.
            int[] tailles = {sizes[0], sizes[1]};

            Bundle arguments = new Bundle();
            arguments.putIntArray("tailles", tailles);

            LocalSizeDialog dialog = new LocalSizeDialog();
            dialog.setArguments(arguments);
            // Request code 1 routes the dialog result back to onActivityResult as a backup confirmation.
            dialog.setTargetFragment(this, 1);
            dialog.show(getParentFragmentManager(), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network test only picks the banner colour; the stored token is kept even when
        // offline, so a linked device without network shows the red not-connected banner.
        boolean network = NetworkUtils.isNetworkAvailable(getActivity());
        if (isLinkedToDropbox()) {
            // A stored token wins; otherwise a token returned by a just-finished OAuth flow is
            // used and saved, so later resumes take the first branch.
            String token = loadAccessToken();
            setDropboxClient(token);
            updateConnectionStatus(network);
        } else {
            String token = Auth.getOAuth2Token();
            if (token != null) {
                setDropboxClient(token);
                saveAccessToken(token);
                updateConnectionStatus(network);
            } else {
                updateConnectionStatus(false);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Clearing the field lets the next backup confirmation build a fresh UploadTask through
        // getBackupTask.
        this.backupTask = null;
        refreshActivity();
        Toast.makeText(getActivity(), R.string.sauvegarde_reussie, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRemoteSizeStart() {
        showAlert(getString(R.string.getting_remote_data_size), null);
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt a running worker; tasks never started are null and cancelTask
        // skips them.
        cancelTask(this.restoreTask);
        cancelTask(this.backupTask);
        cancelTask(this.localSizeTask);
        cancelTask(this.remoteSizeTask);
        super.onDestroy();
    }

    @Override
    public void onSizeStart() {
        showAlert(getString(R.string.getting_local_data_size), null);
    }

    @Override
    public void onProgress(final String progress, final String currentFile) {
        showAlert(progress, currentFile);
    }

    @Override
    public void onRemoteSizeError(final Exception error) {
        // The field is reset on the calling thread before the UI work is posted, so it is cleared
        // even when no activity is attached and nothing is shown.
        this.remoteSizeTask = null;
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshActivity();
                    // A null error means the lookup was cancelled rather than failed.
                    if (error != null) showDropboxError(error);
                    else
                        Toast.makeText(getActivity(), R.string.dropbox_getting_remote_data_size_cancelled, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so when offline every tap paints the banner red and shows
        // the no-network toast, even for a linked account.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (isLinkedToDropbox()) {
                this.updateConnectionStatus(true);
                int id = v.getId();
                switch (id) {
                    case R.id.imgSauvegarderBase:
                        startBackup();
                        break;
                    case R.id.imgRestaurerBase:
                        this.startRestore();
                        break;
                }
            } else // C'est ici que se déclenche la connexion avec Dropbox.
            {
                // Authentication finishes outside this fragment. The resulting token is read in onResume
                // when the screen resumes.
                Auth.startOAuth2Authentication(getActivity(), "YOUR_DROPBOX_APP_KEY");
            }
        } else {
            updateConnectionStatus(false);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.pas_de_reseau), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(final Exception error) {
        // Resetting the field lets the next tap on the save image start a new size lookup.
        this.localSizeTask = null;
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshActivity();
                    // A failed local size lookup stops the backup, so it gets the upload error.
                    if (error == null)
                        Toast.makeText(getActivity(), R.string.dropbox_getting_local_data_size_cancelled, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getActivity(), R.string.dropbox_error_while_uploading_data, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onUploadError(final Exception error) {
        this.backupTask = null;
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshActivity();
                    if (error != null) {
                        showDropboxError(error);
                        Toast.makeText(getActivity(), R.string.dropbox_error_while_uploading_data, Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getActivity(), R.string.dropbox_uploading_data_cancelled, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onDownloadStart() {
        showAlert(getString(R.string.transfert_des_donnees), null);
    }

    @Override
    public void onDownloadError(final Exception error) {
        // getHostActivity is used for the null check, while the posted code uses getActivity for
        // the toast context.
        this.restoreTask = null;
        Activity activity = this.getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshActivity();
                    if (error != null) {
                        showDropboxError(error);
                        Toast.makeText(getActivity(), R.string.dropbox_error_while_downloading_data, Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getActivity(), R.string.dropbox_downloading_data_cancelled, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    private boolean isLinkedToDropbox() {
        // Linked means only that a non-null token is stored; the token is not checked against
        // Dropbox here, and getActivity must be attached.
        SharedPreferences prefs = getActivity().getSharedPreferences("dropbox-auth", Context.MODE_PRIVATE);
        return prefs.getString("access-token", null) != null;
    }

    private String loadAccessToken() {
        return getActivity().getSharedPreferences("dropbox-auth", Context.MODE_PRIVATE).getString("access-token", null);
    }

    private void logOut() {
        Toast.makeText(getActivity(), R.string.log_out_dropbox_confirm_message, Toast.LENGTH_SHORT).show();
        // The banner is updated before the token is cleared; the DropboxHelper client is left as
        // is, but onClick tests the stored token first, so no transfer starts after logout.
        updateConnectionStatus(false);
        clearAccessToken();
    }

    private void clearAccessToken() {
        // Writing null through SharedPreferences.Editor removes the key, so isLinkedToDropbox
        // returns false afterwards.
        getActivity().getSharedPreferences("dropbox-auth", Context.MODE_PRIVATE).edit().putString("access-token", null).apply();
    }

    private void startBackup() {
        DbxClientV2 client = DropboxHelper.getClient();
        if (client != null) {
            // Only the local size task is started here. The upload itself begins in onActivityResult, after the
            // size dialog returns.
            // A tap while the lookup is pending is ignored, as an AsyncTask runs only once.
            if (this.localSizeTask == null) {
                this.localSizeTask = new LocalSizeTask(this, getActivity());
                this.localSizeTask.execute();
            }
        }
    }

    private void startRestore() {
        DbxClientV2 client = DropboxHelper.getClient();
        // Like startBackup, this only starts the size lookup; onRemoteSizes opens the dialog that
        // leads to the download.
        if (client != null) {
            if (this.remoteSizeTask == null) {
                this.remoteSizeTask = new RemoteSizeTask(this, client);
                this.remoteSizeTask.execute();
            }
        }
    }

    private void setDropboxClient(String token) {
        // Every client used by the start paths and onActivityResult is fetched back from
        // DropboxHelper.getClient after this call.
        DropboxHelper.init(token);
    }

    private void saveAccessToken(String accessToken) {
        Activity a = getActivity();
        a.getSharedPreferences("dropbox-auth", Context.MODE_PRIVATE).edit().putString("access-token", accessToken).apply();
    }

    private void cancelTask(AsyncTask task) {
        // Tasks already cancelled are skipped, so calling this twice on the same task is harmless.
        if (task != null && !task.isCancelled())
            task.cancel(true);
    }

    private void updateConnectionStatus(boolean linked) {
        // Requires onCreateView to have run, as both views are dereferenced without a null check;
        // linked shows blue rgb(30, 144, 255), otherwise red rgb(255, 0, 0).
        if (linked) {
            this.connectionLayout.setBackgroundColor(Color.rgb(30, 144, 255));
            this.connectionLabel.setText(getActivity().getResources().getString(R.string.connectee));
        } else {
            this.connectionLayout.setBackgroundColor(Color.rgb(255, 0, 0));
            this.connectionLabel.setText(getActivity().getResources().getString(R.string.non_connectee));
        }
        if (this.optionsMenu != null)
            optionsMenu.findItem(R.id.action_logout).setVisible(linked);
    }

    /**
     * If a backup task is still pending, it is returned as is and the new pictures flag is ignored.
     */
    public UploadTask getBackupTask(Context context, DbxClientV2 dbxClient, UploadTask.UploadListener uploadListener, boolean uploadPictures) {
        // onActivityResult only calls this while backupTask is null, so from there it always
        // builds a new task that has not yet run.
        if (backupTask == null)
            this.backupTask = new UploadTask(context, dbxClient, uploadListener, uploadPictures);
        return this.backupTask;
    }

    @Override
    public void onDownloadSuccess() {
        // Ends the process with status 0 right after a successful restore, so restoreTask is never
        // reset on this path.
        System.exit(0);
    }

    private void showDropboxError(Exception error) {
        // Only these two token errors produce output; any other exception is passed over here, and
        // the callers show their own upload or download toast.
        if (error instanceof InvalidAccessTokenException || error instanceof BadRequestException) {
            final Activity activity = this.getActivity();
            if (activity == null)
                return;
            // Posts to the UI thread again even when called from a callback already running there,
            // so the token toast appears after the current one is queued.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.error(getClass(), "Authentication Dropbox token is invalid");
                    Toast.makeText(getActivity(), R.string.dropbox_error_invalid_token, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onRemoteSizes(Integer[] sizes) {
        // Mirrors onSizes: the field is reset, the screen refreshed, and a dialog opens only when
        // at least the first two sizes are present.
        this.remoteSizeTask = null;
        refreshActivity();
        if (sizes != null) {
            int[] tailles = {sizes[0], sizes[1]};

            Bundle arguments = new Bundle();
            arguments.putIntArray("tailles", tailles);

            RemoteSizeDialog dialog = new RemoteSizeDialog();
            dialog.setArguments(arguments);
            // Request code 2 routes the dialog result back to onActivityResult as a restore confirmation.
            dialog.setTargetFragment(this, 2);
            dialog.show(getParentFragmentManager(), "");
        }
    }
}
