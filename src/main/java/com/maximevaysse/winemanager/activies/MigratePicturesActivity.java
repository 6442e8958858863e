/*
 * Moves image files from a folder named after the package at the root of external storage into the
 * app's own folders, and reports how many were moved. onCreate runs movePictures twice, first on
 * the old thumbnails subfolder and then on the old folder itself. It adds the two counts, clears
 * the pictures-migration preference and shows the total in the status text.
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.util.FileUtils;

import app.util.AppPreferences;
import app.util.Logger;
import base.HostActivity;

import java.io.File;
import java.io.IOException;

/**
 * Moves the pictures and thumbnails of the old picture folder into the app's picture folders.
 */
public class MigratePicturesActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_pictures);
        File oldFolder = new File(Environment.getExternalStorageDirectory(), getPackageName());
        // Each pass takes only plain image files, so the thumbnails subfolder is never picked up
        // by the pictures pass. For example, 3 thumbnails and 5 pictures show 8.
        int moved = movePictures(new File(oldFolder, "thumbnails"), FileUtils.getDir(this, "/thumbnails/"))
                + movePictures(oldFolder, FileUtils.getPicturesDir(this));
        AppPreferences.setNeedPicturesMigrations(this, false);
        ((TextView) findViewById(R.id.migrate_status)).setText(getString(R.string.pictures_migrated, moved));
    }

    private int movePictures(File from, File to) {
        int moved = 0;
        File[] files = from.listFiles();
        // listFiles gives null when the folder is missing or cannot be read, so a device without
        // the old folder counts 0 for that pass.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile() && FileUtils.isImageFile(file.getName())) {
                File dest = new File(to, file.getName());
                try {
                    // A rename cannot cross file systems, so the fallback copies the file and then
                    // deletes the source. The file counts as moved once either way completes, and
                    // an IOException from the copy skips the count.
                    if (!file.renameTo(dest)) {
                        FileUtils.copyFile(file, dest);
                        file.delete();
                    }
                    moved++;
                } catch (IOException e) {
                    Logger.error(getClass(), "Cannot move " + file + ": " + e.getMessage());
                }
            }
        }
        return moved;
    }
}
