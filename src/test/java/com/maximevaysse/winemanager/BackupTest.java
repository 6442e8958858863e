/*
 * Drives the home screen's backup section against a DropboxStub server over a temporary directory,
 * which the app reaches through the dropbox.host system property. A token stored in the
 * dropbox-auth preferences is what makes the app count as linked. The tests cover the connection
 * status and logout item, sign-in without a token, and uploading the database and pictures. They
 * also cover restoring them, which ends the process, and the messages for a refused token and an
 * unreachable host.
 */
package com.maximevaysse.winemanager;

import static com.maximevaysse.winemanager.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;

import com.maximevaysse.winemanager.activies.MainActivity;
import com.maximevaysse.winemanager.util.FileUtils;

import dropboxstub.DropboxStub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The folder the stub serves: uploads land here and restores read from it.
     */
    private File remote;
    private DropboxStub stub;
    private MainActivity home;

    @Before
    public void startStandIn() throws IOException {
        remote = Files.createTempDirectory("dropbox").toFile();
        // Port 0 leaves the port choice to the stub, read back through port(); link must store the
        // token passed here for requests to be accepted.
        stub = DropboxStub.start(remote, 0, "secret");
        // Set before startHome so that the app's Dropbox requests go to the stub; it is cleared
        // after each test.
        System.setProperty("dropbox.host", "127.0.0.1:" + stub.port());
        home = startHome();
    }

    @After
    public void stopStandIn() {
        System.clearProperty("dropbox.host");
        stub.stop();
    }

    private void link(String token) {
        // commit writes synchronously, so the token is stored before the section is reopened.
        home.getSharedPreferences("dropbox-auth", Context.MODE_PRIVATE).edit().putString("access-token", token).commit();
    }

    private void openBackup() {
        // Reshowing the section makes it read the stored token again, which the status checks
        // depend on.
        home.showSection(5);
        idle();
    }

    private String status() {
        return ((TextView) home.findViewById(R.id.tvConnectee)).getText().toString();
    }

    private boolean logoutShown() {
        Menu menu = new MenuBuilder(home);
        // A fresh menu filled by the activity shows the logout item's visibility as it would
        // currently appear.
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu.findItem(R.id.action_logout).isVisible();
    }

    private static byte[] bytes(int size, int seed) {
        byte[] content = new byte[size];
        // The seed makes each file's bytes differ, so the comparisons catch files swapped between
        // paths.
        for (int i = 0; i < size; i++) content[i] = (byte) (i * seed);
        return content;
    }

    private DialogFragment waitForDialog(Class<? extends DialogFragment> type) {
        // Polls, running the loopers, until a fragment of the wanted type sits under the empty
        // tag.
        waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentByTag("")));
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("");
    }

    private void waitForToast(int message) {
        waitFor(() -> home.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusFollowsTheStoredToken() {
        openBackup();
        assertEquals(home.getString(R.string.non_connectee), status());
        assertFalse(logoutShown());
        link("secret");
        openBackup();
        assertEquals(home.getString(R.string.connectee), status());
        assertTrue(logoutShown());
        // Logout updates the link in place: the status changes without reopening the section.
        tapMenu(home, R.id.action_logout);
        assertEquals(home.getString(R.string.non_connectee), status());
        assertEquals("Logged out from Dropbox", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWithoutATokenStartsDropboxSignIn() {
        openBackup();
        tap(home.findViewById(R.id.imgSauvegarderBase));
        // Without a token, the tap launches the Dropbox sign-in activity instead of a backup.
        assertEquals(com.dropbox.core.android.AuthActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupUploadsTheDatabaseAndPictures() throws IOException {
        Files.write(new File(FileUtils.getPicturesDir(home), "B_1.jpg").toPath(), bytes(3000, 3));
        Files.write(new File(FileUtils.getDir(home, "/thumbnails/"), "B_1.jpg").toPath(), bytes(1000, 5));
        link("secret");
        openBackup();
        home.findViewById(R.id.imgSauvegarderBase).performClick();
        tap(home.findViewById(R.id.imgSauvegarderBase));
        DialogFragment sizes = waitForDialog(app.dialog.LocalSizeDialog.class);
        long database = FileUtils.getFile(home, "WineManager.db").length();
        TextView label = sizes.getDialog().findViewById(R.id.tvTailleFichiers);
        // Sizes show in whole units of 1000 bytes, truncated: first the database alone, then with
        // the 3000 + 1000 picture bytes once chkImages is ticked.
        assertTrue(label.getText().toString().endsWith(" " + database / 1000 + " Kb"));
        tap(sizes.getDialog().findViewById(R.id.chkImages));
        assertTrue(label.getText().toString().endsWith(" " + (database + 4000) / 1000 + " Kb"));
        sizes.getDialog().findViewById(R.id.add_color_dialog_button).performClick();
        tap(sizes.getDialog().findViewById(R.id.add_color_dialog_button));
        waitForToast(R.string.sauvegarde_reussie);

        // Remote layout: the database at the root, pictures under Pictures, and thumbnails under
        // Pictures/Thumbnails.
        assertArrayEquals(Files.readAllBytes(FileUtils.getFile(home, "WineManager.db").toPath()), Files.readAllBytes(new File(remote, "WineManager.db").toPath()));
        assertArrayEquals(bytes(3000, 3), Files.readAllBytes(new File(remote, "Pictures/B_1.jpg").toPath()));
        assertArrayEquals(bytes(1000, 5), Files.readAllBytes(new File(remote, "Pictures/Thumbnails/B_1.jpg").toPath()));
    }

    private void restore(String databaseName, boolean pictures) throws IOException {
        // 5000 database bytes, plus 2000 and 500 for pictures, give the 5 Kb or 7 Kb (7500
        // truncated) checked in the dialog.
        Files.write(new File(remote, databaseName).toPath(), bytes(5000, 7));
        if (pictures) {
            new File(remote, "Pictures/Thumbnails").mkdirs();
            Files.write(new File(remote, "Pictures/B_2.jpg").toPath(), bytes(2000, 11));
            Files.write(new File(remote, "Pictures/Thumbnails/B_2.jpg").toPath(), bytes(500, 13));
        }
        link("secret");
        openBackup();
        home.findViewById(R.id.imgRestaurerBase).performClick();
        tap(home.findViewById(R.id.imgRestaurerBase));
        DialogFragment sizes = waitForDialog(app.dialog.RemoteSizeDialog.class);
        assertTrue(((TextView) sizes.getDialog().findViewById(R.id.tvTailleFichiers)).getText().toString().endsWith(pictures ? " 7 Kb" : " 5 Kb"));
        // The restore finishes by exiting the process. endsProcess refuses that exit and reports
        // it, while waitFor(() -> false) keeps the loopers running until then and would otherwise
        // time out.
        assertTrue(endsProcess(() -> {
            sizes.getDialog().findViewById(R.id.add_color_dialog_button).performClick();
            tap(sizes.getDialog().findViewById(R.id.add_color_dialog_button));
            waitFor(() -> false);
        }));
        // The restore leaves no temp folder in the pictures directory and writes the database
        // under the remote file's name.
        assertFalse(new File(FileUtils.getPicturesDir(home), "temp").exists());
        assertArrayEquals(bytes(5000, 7), Files.readAllBytes(FileUtils.getFile(home, databaseName).toPath()));
        if (!pictures) return;
        assertArrayEquals(bytes(2000, 11), Files.readAllBytes(new File(FileUtils.getPicturesDir(home), "B_2.jpg").toPath()));
        assertArrayEquals(bytes(500, 13), Files.readAllBytes(new File(FileUtils.getDir(home, "/thumbnails/"), "B_2.jpg").toPath()));
    }

    @Test
    public void restoreDownloadsOverTheLocalData() throws IOException {
        restore("WineManager.db", true);
    }

    @Test
    public void backupWithoutPicturesIsRestored() throws IOException {
        restore("WineManager.db", false);
    }

    @Test
    public void legacyBackupLandsAsTheLegacyDatabase() throws IOException {
        // A backup under the legacy name MaBase.db is restored locally under that same name.
        restore("MaBase.db", true);
    }

    @Test
    public void refusedTokenGivesTheInvalidTokenMessage() {
        link("wrong");
        openBackup();
        tap(home.findViewById(R.id.imgRestaurerBase));
        waitForToast(R.string.dropbox_error_invalid_token);
        // The refused token gives its own message, and the dialog shown last is closed.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void unreachableHostReportsTheError() {
        // Overrides the stub's address with port 1 on the loopback address, where the upload
        // cannot connect.
        System.setProperty("dropbox.host", "127.0.0.1:1");
        link("secret");
        openBackup();
        tap(home.findViewById(R.id.imgSauvegarderBase));
        DialogFragment sizes = waitForDialog(app.dialog.LocalSizeDialog.class);
        tap(sizes.getDialog().findViewById(R.id.add_color_dialog_button));
        waitForToast(R.string.dropbox_error_while_uploading_data);
        assertFalse(dialog().isShowing());
    }
}
