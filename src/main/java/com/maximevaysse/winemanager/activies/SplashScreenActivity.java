package com.maximevaysse.winemanager.activies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.database.WineDao;
import app.db.entity.DaoSession;
import wine.init.DatabaseInitTask;

/**
 * Launcher: brings the stores up to date through DatabaseInitTask, one mode at a time, showing its
 * progress, then opens the home screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * This file name is both checked for existence and deleted, so the two uses must stay
     * identical.
     */
    private static final String LEGACY_DATABASE = "MaBase.db";

    /** Set by DatabaseInitTask when its work is done */
    public volatile boolean tablesInitialized;

    private TextView progressText;
    /**
     * Bound to the main looper so the polling, and the activity start it leads to, run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task only sets a flag when done, so this polls it every 100 ms and then moves on to the
     * next mode.
     */
    private final Runnable waitForTables = new Runnable() {
        @Override
        public void run() {
            if (tablesInitialized) {
                initNext();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressText = findViewById(R.id.splash_progress);
        initNext();
    }

    public void showProgressMessage(String message) {
        progressText.setText(message);
    }

    private void initNext() {
        int mode = nextInitMode();
        // A negative mode means every store is ready. finish() keeps the splash screen out of the
        // back stack.
        if (mode < 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Reset before each task, so a true left over from the previous mode does not skip the
        // wait.
        tablesInitialized = false;
        new DatabaseInitTask(this, mode).execute();
        handler.postDelayed(waitForTables, 100);
    }

    /**
     * The mode the stores need next: 1 and 2 upgrade a legacy database, which is then copied into
     * the new store and removed; 0 seeds an empty store, 4 and 5 refill empty currencies and
     * backgrounds; -1 when nothing is left to do.
     */
    private int nextInitMode() {
        // Each upgrade step runs on its own pass through initNext. Once both columns exist, the
        // data is copied and the file deleted, so this branch is skipped afterwards.
        if (getDatabasePath(LEGACY_DATABASE).exists()) {
            WineDao wineDao = WineDao.getInstance(this);
            if (!wineDao.hasQuantityColumn()) return 1;
            if (!wineDao.hasArchiveColumn()) return 2;
            wineDao.syncAll();
            deleteDatabase(LEGACY_DATABASE);
        }
        DaoSession daoSession = ((WineApplication) getApplication()).getDaoSession();
        // The color table is checked first. When it is empty, mode 0 seeds the store before
        // currencies or backgrounds are looked at.
        if (daoSession.getColorDao().count() == 0) return 0;
        if (daoSession.getCurrencyDao().count() == 0) return 4;
        if (daoSession.getBackgroundDao().count() == 0) return 5;
        return -1;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending poll, so a destroyed splash screen does not go on to open the home
        // screen.
        handler.removeCallbacks(waitForTables);
        super.onDestroy();
    }
}
