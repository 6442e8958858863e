/*
 * Computes on a background thread the byte sizes of the database and images stored on Dropbox,
 * using only folder listing metadata and downloading nothing. The listener gets the same two-value
 * layout as LocalSizeTask: the database size and the combined picture and thumbnail size. Errors
 * and cancellation go to onRemoteSizeError, with the exception or with null.
 */
package dropbox.sync;

import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.maximevaysse.winemanager.util.FileUtils;

import app.dropbox.DropboxHelper;
import app.util.LogLevel;
import app.util.Logger;

/**
 * Async task for Dropbox remote size computing
 */
public class RemoteSizeTask extends AsyncTask<Void, Void, Integer[]> {

    public interface RemoteSizeListener{
        void onRemoteSizeStart();
        void onRemoteSizeError(Exception error);
        void onRemoteSizes(Integer[] sizes);
    }

    private DbxClientV2 client;
    private RemoteSizeListener listener;

    public RemoteSizeTask(RemoteSizeListener listener, DbxClientV2 client)
    {
        this.listener = listener;
        this.client = client;
    }

    /**
     * Sizes come from FileMetadata.getSize, so no file content is transferred.
     */
    protected Integer[] computeRemoteSize(Void... params) {
        int size = 0;
        int pictSize = 0;
        try
        {
            DbxUserFilesRequests files = this.client.files();
            for (Metadata metadata : files.listFolder("").getEntries())
            {
                if(metadata instanceof FileMetadata) {
                    FileMetadata data = (FileMetadata)metadata;
                    // Names are matched case-insensitively. If the root holds both WineManager.db
                    // and MaBase.db, both sizes are added, whereas DownloadTask fetches only one
                    // of them. For example, files of 30000 and 12000 bytes give a database size of
                    // 42000.
                    if(data.getName().equalsIgnoreCase("WineManager.db") || data.getName().equalsIgnoreCase("MaBase.db") ) {
                        size += data.getSize(); // Taille de la base de donnée
                    }
                }
            }
            for (Metadata metadata : DropboxHelper.listFolder(client, "/Pictures/").getEntries())
            {
                if(metadata instanceof FileMetadata) {
                    FileMetadata data = (FileMetadata)metadata;
                    if(FileUtils.isImageFile(data.getName())) {
                        pictSize += data.getSize(); // Taille des pictures HD
                    }
                }
            }
            // Thumbnail sizes go into the same pictSize total as the full-size pictures, so the
            // result does not separate the two.
            for (Metadata metadata : DropboxHelper.listFolder(client, "/Pictures/Thumbnails/").getEntries())
            {
                if(metadata instanceof FileMetadata) {
                    FileMetadata data = (FileMetadata)metadata;
                    if(FileUtils.isImageFile(data.getName())) {
                        pictSize += data.getSize(); // Taille des thumbnails
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(this.getClass(), e.toString(), LogLevel.ERROR);
            listener.onRemoteSizeError(e);
            // Returning null stops handleResult from calling onRemoteSizes, because the error has
            // already been reported.
            return null;
        }
        return new Integer[]{size, pictSize};
    }

    protected void handleCancelled(Integer[] sizes)
    {
        super.onCancelled(sizes);
        Logger.debug(this.getClass(), "Task cancelled");
        // Cancellation is reported as an error with a null exception, so listeners must accept
        // null.
        listener.onRemoteSizeError(null);
    }

    protected void handleResult(Integer[] sizes)
    {
        super.onPostExecute(sizes);
        if (sizes != null)
        {
            listener.onRemoteSizes(sizes);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onRemoteSizeStart();
    }

    @Override
    protected Integer[] doInBackground(Void... params) { return this.computeRemoteSize(params); }

    @Override
    protected void onPostExecute(Integer[] sizes) { this.handleResult(sizes); }

    @Override
    protected void onCancelled(Integer[] sizes) { this.handleCancelled(sizes); }
}
