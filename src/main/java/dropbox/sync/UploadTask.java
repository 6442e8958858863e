/*
 * Sends the local wine database to Dropbox as /WineManager.db, replacing any existing copy, and,
 * if asked, sends the local pictures and thumbnails to /Pictures/ and /Pictures/Thumbnails/. The
 * upload runs on a background thread, and the listener gets start, per-image progress, success and
 * error callbacks. There is no backup or rollback: an exception stops the upload at that file, and
 * the files already sent stay on Dropbox.
 */
package dropbox.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.WriteMode;
import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.util.LogLevel;
import app.util.Logger;

/**
 * Async task for Dropbox upload
 */
public class UploadTask extends AsyncTask<Void, String, Boolean>{

    public interface UploadListener {
        void onUploadStart();
        void onSuccess();
        void onUploadError(Exception error);
        void onProgress(String message, String currentFile);
    }

    private DbxClientV2 client;
    private Context context;
    private UploadListener listener;
    /**
     * When false, only the database is uploaded and no progress messages are published.
     */
    private boolean uploadPictures;

    public UploadTask(Context context, DbxClientV2 client, UploadListener listener, boolean uploadPictures) {
        this.context = context;
        this.client = client;
        this.listener = listener;
        this.uploadPictures = uploadPictures;
    }

    private void uploadAll() throws DbxException, IOException
    {
        uploadDatabase();
        if(uploadPictures)
        {
            uploadPictures();
        }
    }

    /**
     * A missing local database is skipped without error, so the task can still report success
     * having uploaded nothing.
     */
    private void uploadDatabase() throws DbxException, IOException
    {
        DbxUserFilesRequests files = this.client.files();
        File wineDatabase = FileUtils.getFile(context, "WineManager.db");
        if( wineDatabase.exists() ){
            try (FileInputStream in = new FileInputStream(wineDatabase)) {
                // WriteMode.OVERWRITE replaces a remote file of the same path instead of failing
                // or creating a renamed copy.
                files.uploadBuilder("/WineManager.db").withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
            }
            Logger.debug(this.getClass(), "Database uploaded");
        }
    }

    /**
     * Each directory is listed once and the listing is walked twice: first to count the image
     * files for the total, then to upload them. For pictures, j is the total and i the running
     * index, giving "i/j". For thumbnails, l is the total and k the index. For example, 2 images
     * give "1/2" then "2/2".
     */
    private void uploadPictures() throws DbxException, IOException {
        DbxUserFilesRequests files = this.client.files();
        File[] listHDPicts = FileUtils.getPicturesDir(context).listFiles();
        int j = 0;
        for (File f: listHDPicts){
            if( f.isFile() && FileUtils.isImageFile(f.getName()) ){
                j++;
            }
        }
        int i = 0;
        for (File f: listHDPicts){
            if( f.isFile() && FileUtils.isImageFile(f.getName()) ){
                i++;
                try (FileInputStream in = new FileInputStream(f)) {
                    // The message is published after the file is opened and before its upload
                    // begins.
                    this.publishProgress(String.format(context.getString(R.string.dropbox_upload_progress_pictures), i+"/"+j));
                    files.uploadBuilder("/Pictures/"+f.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
                }
                Logger.debug(this.getClass(), f.getName()+" HD uploaded");
            }
        }
        File[] listThumbnails = FileUtils.getDir(context,"/thumbnails/").listFiles();
        int l = 0;
        for (File f: listThumbnails){
            if( f.isFile() && FileUtils.isImageFile(f.getName()) ){
                l++;
            }
        }
        int k = 0;
        for (File f: listThumbnails){
            if( f.isFile() && FileUtils.isImageFile(f.getName()) ){
                k++;
                try (FileInputStream in = new FileInputStream(f)) {
                    this.publishProgress(String.format(context.getString(R.string.dropbox_upload_progress_thumbnails), k+"/"+l));
                    // Local thumbnails in /thumbnails/ go to the capitalised remote
                    // /Pictures/Thumbnails/ folder, which is the folder DownloadTask and
                    // RemoteSizeTask read.
                    files.uploadBuilder("/Pictures/Thumbnails/"+f.getName()).withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
                }
                Logger.debug(this.getClass(), f.getName()+" thumbnail uploaded");
            }
        }
    }

    /**
     * Runs on the worker thread. Any exception is logged and passed to onUploadError here, and
     * false is returned, so handleResult only has to report success.
     */
    protected Boolean runUpload(Void... params) {
        try
        {
            uploadAll();
        }
        catch (Exception e)
        {
            Logger.log(this.getClass(), e.toString(), LogLevel.ERROR);
            listener.onUploadError(e);
            return false;
        }
        return true;
    }

    protected void handleResult(Boolean success)
    {
        if(success)
        {
           listener.onSuccess();
        }
    }

    protected void handleCancelled(Boolean success)
    {
        // Cancellation is reported as an upload error with a null exception.
        super.onCancelled(success);
        Logger.debug(this.getClass(), "Task cancelled");
        listener.onUploadError(null);
    }

    protected void handleProgress(String... progress)
    {
        super.onProgressUpdate(progress);
        // Only the first message is passed on, and currentFile is always null.
        listener.onProgress(progress[0], null);
    }

    @Override
    protected void onPreExecute(){
        listener.onUploadStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) { return this.runUpload(params); }

    @Override
    protected void onPostExecute(Boolean result) { this.handleResult(result); }

    @Override
    protected void onCancelled(Boolean result) { this.handleCancelled(result); }

    @Override
    protected void onProgressUpdate(String... progress) { this.handleProgress(progress); }
}
