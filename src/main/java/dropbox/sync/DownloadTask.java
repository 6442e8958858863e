/*
 * Replaces the local wine database, pictures and thumbnails with the copies stored on Dropbox,
 * working on a background thread. downloadAll sets the order: it copies the local files into a
 * temp directory, downloads the remote database and pictures over the local ones, then deletes the
 * temp directory. If any step throws, it copies the temp files back and rethrows. The AsyncTask
 * callbacks pass events to the DownloadListener: start before the work, one progress message per
 * downloaded image, success when runSync returned true, and an error on failure or cancellation.
 */
package dropbox.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.dropbox.DropboxHelper;
import app.util.LogLevel;
import app.util.Logger;

/**
 * Async task for Dropbox download
 */
public class DownloadTask extends AsyncTask<Void, String, Boolean> {

    /**
     * The Dropbox client is used for every folder listing and file download below.
     */
    private DbxClientV2 client;
    private Context context;
    private DownloadListener listener;

    public DownloadTask(Context context, DbxClientV2 client, DownloadListener listener) {
        this.context = context;
        this.client = client;
        this.listener = listener;
    }

    /**
     * Empties the temp subfolders, deepest first, so that the temp directory itself can go.
     */
    private void deleteTempDir(){
        // Each pass also deletes the subdirectory emptied by the pass before it: the
        // /temp/Pictures/ pass removes thumbnails/, and the /temp/ pass removes Pictures/.
        for (String dir : new String[]{"/temp/Pictures/thumbnails/", "/temp/Pictures/", "/temp/"})
            for (File f : FileUtils.getDir(this.context, dir).listFiles())
                f.delete();
        // File.delete only removes an empty directory, so this succeeds only if the passes above
        // left /temp/ empty; its boolean result is ignored.
        FileUtils.getDir(this.context,"/temp/").delete();
    }

    /**
     * When there is no local database nothing is copied, so restoreFromTemp later finds no backup
     * and leaves the database path as it is.
     */
    private void copyDatabaseToTemp() throws IOException{
        File wineDatabase = FileUtils.getFile(context, "WineManager.db");
        if(wineDatabase.exists()){
            File tempDir = FileUtils.getDir(context, "/temp/");
            File dest = new File(tempDir, "WineManager.db");
            FileUtils.copyFile(wineDatabase, dest);
        }
    }

    /**
     * Pass 0 backs up the full-size pictures directory and pass 1 the thumbnails directory; only
     * regular files are copied, so any subdirectories are skipped.
     */
    private void copyPicturesToTemp() throws IOException{
        for(int i = 0; i <= 1; i++){
            File source;
            File dest;
            if(i == 0){
                source = FileUtils.getPicturesDir(context);
                dest = FileUtils.getDir(context, "/temp/Pictures/");
            }
            else {
                source = FileUtils.getDir(context, "/thumbnails/");
                dest = FileUtils.getDir(context, "/temp/Pictures/thumbnails/");
            }
            for(File f : source.listFiles()) {
                if(f.isFile()) {
                    File dataFile = new File(dest, f.getName());
                    FileUtils.copyFile(f,dataFile);
                }
            }
        }
    }

    /**
     * Backups must come before the downloads so that overwritten files can be put back. The temp
     * directory is deleted only once every download has succeeded, so the backup stays available
     * until then.
     */
    private void downloadAll() throws Exception{
            try{
                copyDatabaseToTemp();
                Logger.debug(this.getClass(), "Database copied in temp");
                copyPicturesToTemp();
                Logger.debug(this.getClass(), "Pictures copied in temp");
                downloadDatabase();
                Logger.debug(this.getClass(), "Remote database retrieved");
                downloadPictures();
                Logger.debug(this.getClass(), "Remote pictures retrieved");
                deleteTempDir();
                Logger.debug(this.getClass(), "Temp directory cleaned");
            }
            catch (Exception ex) {
                // Puts the backed-up files back before wrapping the original exception as the
                // cause of a new one, so runSync still sees a failure.
                restoreFromTemp();
                Logger.debug(this.getClass(), "Temp directory restored");
                throw new Exception(ex);
            }
    }

    /**
     * Mirrors copyDatabaseToTemp and copyPicturesToTemp in reverse, but the database goes to
     * Context.getDatabasePath. Only files present in the temp directory are copied back, and the
     * temp directory itself is not deleted here.
     */
    private void restoreFromTemp() throws IOException{
        File tempDir = FileUtils.getDir(context,"/temp/");
        File wineDatabase = new File(tempDir, "WineManager.db");
        if(wineDatabase.exists()){
            File dest = new File(context.getDatabasePath("WineManager.db").getAbsolutePath());
            FileUtils.copyFile(wineDatabase, dest);
        }
        for(int i = 0; i <= 1; i++){
            File source;
            File dest;
            if(i == 0){
                dest = FileUtils.getPicturesDir(context);
                source = FileUtils.getDir(context, "/temp/Pictures/");
            }
            else {
                dest = FileUtils.getDir(context, "/thumbnails/");
                source = FileUtils.getDir(context, "/temp/Pictures/thumbnails/");
            }
            for(File f : source.listFiles()) {
                if(f.isFile()) {
                    File dataFile = new File(dest, f.getName());
                    FileUtils.copyFile(f,dataFile);
                }
            }
        }
    }

    /**
     * Lists the Dropbox root folder and looks for a file entry whose name matches
     * case-insensitively, so "winemanager.DB" matches "WineManager.db"; folder entries are
     * ignored. The first match is downloaded at its listed revision into the local file of the
     * given name, and the method returns true. If nothing matches it returns false and touches no
     * local file.
     */
    private boolean downloadFile(String fileName) throws DbxException, IOException {
        ListFolderResult result;
        result = client.files().listFolder("");
        for (Metadata metadata : result.getEntries()) {
            if(metadata instanceof FileMetadata) {
                if (((FileMetadata) metadata).getName().equalsIgnoreCase(fileName)) {
                    Logger.debug(this.getClass(), fileName + " found. Download it.");
                    File wineDatabase = FileUtils.getFile(context, fileName);
                    // FileOutputStream truncates any existing local file. Try-with-resources
                    // closes the stream even when the download throws.
                    try (OutputStream downloadFile = new FileOutputStream(wineDatabase)) {
                        FileMetadata data = (FileMetadata)metadata;
                        client.files().download(data.getPathLower(), data.getRev()).download(downloadFile);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * MaBase.db is tried only when the root holds no WineManager.db. If neither file exists,
     * nothing is downloaded and no exception is thrown, so the overall download still reports
     * success.
     */
    private void downloadDatabase() throws DbxException, IOException {
        if(!downloadFile("WineManager.db")){
            downloadFile("MaBase.db");
        }
    }

    /**
     * Each remote folder is read twice from the same listing. The first loop counts the image
     * files to get the total i, and the second downloads them while publishing "j/i". For example,
     * with 5 entries of which 3 are images, the messages are "1/3", "2/3" and "3/3". Remote
     * /Pictures/ maps to the local pictures directory, and /Pictures/Thumbnails/ maps to the local
     * /thumbnails/ directory.
     */
    private void downloadPictures() throws DbxException, IOException {
        ListFolderResult result;
        result = DropboxHelper.listFolder(client, "/Pictures/");
        int i = 0;
        for (Metadata metadata : result.getEntries()) {
            if(metadata instanceof FileMetadata) {
                String fileName = ((FileMetadata)metadata).getName();
                if (FileUtils.isImageFile(fileName)) {
                    i++;
                }
            }
        }
        int j = 0;
        for (Metadata metadata : result.getEntries()) {
            if(metadata instanceof FileMetadata) {
                FileMetadata data = (FileMetadata) metadata;
                String fileName = data.getName();
                if (FileUtils.isImageFile(fileName)) {
                    j++;
                    // The progress is published before the download starts, so the message names
                    // the image being fetched rather than one already done.
                    this.publishProgress(String.format(context.getString(R.string.dropbox_download_progress_pictures), j+"/"+i));
                    File localFile = new File(FileUtils.getPicturesDir(context),fileName);
                    try (OutputStream downloadFile = new FileOutputStream(localFile)) {
                        client.files().download(data.getPathLower(), data.getRev()).download(downloadFile);
                    }
                }
            }
        }
        // Both counters are reset so that thumbnail progress starts again from "1/n" with its own
        // total.
        result = DropboxHelper.listFolder(client, "/Pictures/Thumbnails/");
        i = 0;
        for (Metadata metadata : result.getEntries()) {
            if(metadata instanceof FileMetadata) {
                FileMetadata data = (FileMetadata) metadata;
                String fileName = data.getName();
                if (FileUtils.isImageFile(fileName)) {
                    i++;
                }
            }
        }
        j = 0;
        for (Metadata metadata : result.getEntries()) {
            if(metadata instanceof FileMetadata) {
                FileMetadata data = (FileMetadata) metadata;
                String fileName = data.getName();
                if (FileUtils.isImageFile(fileName)) {
                    j++;
                    this.publishProgress(String.format(context.getString(R.string.dropbox_download_progress_thumbnails), j+"/"+i));
                    File localFile = new File(FileUtils.getDir(context,"/thumbnails/"),fileName);
                    try (OutputStream downloadFile = new FileOutputStream(localFile)) {
                        client.files().download(data.getPathLower(), data.getRev()).download(downloadFile);
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread through doInBackground. Any exception is logged and reported to
     * the listener right here, and false is returned.
     */
    protected Boolean runSync(Void... params) {
        try
        {
            downloadAll();
        }
        catch (Exception e)
        {
            Logger.log(this.getClass(), e.toString(), LogLevel.ERROR);
            listener.onDownloadError(e);
            return false;
        }
        return true;
    }

    protected void handleResult(Boolean success)
    {
        // A false result is not forwarded because runSync has already called onDownloadError.
        if(success)
        {
            listener.onDownloadSuccess();
        }
    }

    protected void handleCancelled(Boolean success)
    {
        // A cancelled task reaches here instead of handleResult. It is reported as an error with a
        // null exception, so listeners must accept null.
        super.onCancelled(success);
        Logger.debug(this.getClass(), "Task cancelled");
        listener.onDownloadError(null);
    }

    protected void handleProgress(String... progress)
    {
        super.onProgressUpdate(progress);
        // Only the first published message is forwarded, and currentFile is always null.
        listener.onDownloadProgress(progress[0], null);
    }

    public interface DownloadListener {
        void onDownloadStart();
        void onDownloadError(Exception error);
        void onDownloadSuccess();
        void onDownloadProgress(String message, String currentFile);
    }

    @Override
    protected void onPreExecute(){
        listener.onDownloadStart();
    }

    /**
     * Each AsyncTask override only delegates. AsyncTask runs doInBackground on a worker thread and
     * runs onPreExecute, onPostExecute, onCancelled and onProgressUpdate on the main thread.
     */
    @Override
    protected Boolean doInBackground(Void... params) { return this.runSync(params); }

    @Override
    protected void onPostExecute(Boolean result) { this.handleResult(result); }

    @Override
    protected void onCancelled(Boolean result) { this.handleCancelled(result); }

    @Override
    protected void onProgressUpdate(String... progress) { this.handleProgress(progress); }
}
