package com.maximevaysse.winemanager.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's files: the database, and the picture folder that holds the pictures and, below it, the
 * thumbnails.
 */
public abstract class FileUtils {

    /** The database file of that name */
    public static File getFile(Context context, String name) {
        // Only resolves the path. The file is not created.
        return context.getDatabasePath(name);
    }

    /** The picture folder, made when missing */
    public static File getPicturesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /** A folder below the picture folder, such as "/thumbnails/", made when missing */
    public static File getDir(Context context, String name) {
        File dir = new File(getPicturesDir(context), name);
        dir.mkdirs();
        return dir;
    }

    public static boolean isImageFile(String name) {
        // Matching ignores case: "IMG.JPG" and "a.Png" match, "a.gif" does not.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    public static void copyFile(File source, File dest) throws IOException {
        // Overwrites dest. Both streams are closed even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end, so an empty source gives an empty dest.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
