/*
 * Measures on a background thread how many bytes the local wine database and the local image files
 * take, and gives the listener an array of two values: the database size and the combined picture
 * and thumbnail size. Failure and cancellation go to onError, with the exception or with null.
 */
package dropbox.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.maximevaysse.winemanager.util.FileUtils;

import java.io.File;

import app.util.LogLevel;
import app.util.Logger;

/**
 * Task for local size computing of database and pictures
 */
public class LocalSizeTask extends AsyncTask<Void, Void, Integer[]> {

    public interface SizeListener
    {
        void onSizeStart();
        void onError(Exception error);
        void onSizes(Integer[] sizes);
    }

    private SizeListener listener;

    private Context context;

    public LocalSizeTask(SizeListener listener, Context context)
    {
        this.listener = listener;
        this.context = context;
    }

    /**
     * The database counts only if its file exists. Picture and thumbnail files are counted only if
     * they are regular files with image names. For example, a 40960-byte database, pictures of
     * 100000 and 50000 bytes and one 5000-byte thumbnail give {40960, 155000}.
     */
    protected Integer[] computeLocalSize(Void... params) {
        int size = 0;
        int pictSize = 0;
        try
        {
            File database = FileUtils.getFile(context, "WineManager.db");
            if(database.exists())
            {
                size += database.length(); // Taille de la base de donnée
            }
            for(File f : FileUtils.getPicturesDir(context).listFiles()) {
                if(f.isFile() && FileUtils.isImageFile(f.getName())) {
                    pictSize += f.length(); // Taille des pictures HD
                }
            }
            for(File f : FileUtils.getDir(context,"/thumbnails/").listFiles()) {
                if(f.isFile() && FileUtils.isImageFile(f.getName())) {
                    pictSize += f.length(); // Taille des thumbnails
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(this.getClass(), e.toString(), LogLevel.ERROR);
            listener.onError(e);
            // A null result tells handleResult to skip onSizes, because onError has already been
            // called.
            return null;
        }
        return new Integer[]{size, pictSize};
    }

    protected void handleCancelled(Integer[] sizes)
    {
        super.onCancelled(sizes);
        Logger.debug(this.getClass(), "Task cancelled");
        // Cancellation is reported as an error with a null exception.
        listener.onError(null);
    }

    protected void handleResult(Integer[] sizes)
    {
        super.onPostExecute(sizes);
        if (sizes != null)
        {
            listener.onSizes(sizes);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onSizeStart();
    }

    @Override
    protected Integer[] doInBackground(Void... params) { return this.computeLocalSize(params); }

    @Override
    protected void onPostExecute(Integer[] sizes) { this.handleResult(sizes); }

    @Override
    protected void onCancelled(Integer[] sizes) { this.handleCancelled(sizes); }
}
