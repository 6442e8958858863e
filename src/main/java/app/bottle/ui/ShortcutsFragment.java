/*
 * Home shortcuts that open the add and remove activities for cellars and bottles, each shown only
 * when it can act on something. Every onResume queries the database again. With no cellar, only
 * the add-cellar shortcut stays visible. Remove-bottle also needs at least one bottle whose
 * Archive flag is not true. Database errors are logged and treated as nothing available, which
 * hides the shortcuts that depend on them.
 */
package app.bottle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.AddBottleActivity;
import com.maximevaysse.winemanager.activies.AddCellarActivity;
import com.maximevaysse.winemanager.activies.RemoveBottleActivity;
import com.maximevaysse.winemanager.activies.RemoveCellarActivity;
import com.maximevaysse.winemanager.model.BottleDao;

import app.db.entity.DaoSession;

public class ShortcutsFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private RelativeLayout addCellarShortcut, removeCellarShortcut, addBottleShortcut, removeBottleShortcut;

    /**
     * The null test is a separate branch because an SQL not-equal comparison with NULL is never
     * true, so bottles with no Archive value would otherwise be missed. Example: rows with Archive
     * false, null and true count 2, so the result is true.
     */
    private boolean isBottlesAvailable() {

        boolean res;

        try {

            WineApplication application = (WineApplication) context.getApplicationContext();
            DaoSession daoSession = application.getDaoSession();

            res = daoSession.getBottleDao().queryBuilder().whereOr(BottleDao.Properties.Archive.notEq(Boolean.TRUE), BottleDao.Properties.Archive.isNull()).count() > 0;

        } catch (Exception e) {
            res = false;
            Log.w("Wine","ShortcutsFragment - isBottlesAvailable - Message : " + e.getMessage());
        }

        return res;
    }

    /**
     * Any cellar row counts; no flag is checked here.
     */
    private boolean isCellarsAvailable() {

        boolean res;

        try {

            WineApplication application = (WineApplication) context.getApplicationContext();
            DaoSession daoSession = application.getDaoSession();

            res = daoSession.getCellarDao().count() != 0;

        } catch (Exception e) {
            res = false;
            Log.w("Wine","ShortcutsFragment - isCellarsAvailable - Message : " + e.getMessage());
        }

        return res;
    }

    private void updateVisibility() {

        try {
            // All three dependent shortcuts are set both ways on every call, so they show up again
            // once data has been added.
            if (!isCellarsAvailable()) {
                addBottleShortcut.setVisibility(View.GONE);
                removeBottleShortcut.setVisibility(View.GONE);
                removeCellarShortcut.setVisibility(View.GONE);
            } else {
                addBottleShortcut.setVisibility(View.VISIBLE);
                removeBottleShortcut.setVisibility(View.VISIBLE);
                removeCellarShortcut.setVisibility(View.VISIBLE);
            }

            // Runs after the cellar check and overrides it for remove-bottle: with cellars but no
            // unarchived bottle, that shortcut is hidden again.
            if (!isBottlesAvailable())
                removeBottleShortcut.setVisibility(View.GONE);
            else
                removeBottleShortcut.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            Log.w("Wine", "ShortcutsFragment - MAJEcran - Message : " + ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used for the database lookups and the intents; set here, before any of them run.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shortcuts, container, false);

        // All four shortcuts share this fragment as click listener, and onClick tells them apart
        // by view id. Add-cellar is never hidden.
        addCellarShortcut = v.findViewById(R.id.shortcut_add_cellar);
        addCellarShortcut.setOnClickListener(this);

        removeCellarShortcut = v.findViewById(R.id.shortcut_remove_cellar);
        removeCellarShortcut.setOnClickListener(this);

        addBottleShortcut = v.findViewById(R.id.shortcut_add_bottle);
        addBottleShortcut.setOnClickListener(this);

        removeBottleShortcut = v.findViewById(R.id.shortcut_remove_bottle);
        removeBottleShortcut.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onClick(View v) {

        // Each case builds and starts its own intent; an id that no case matches starts nothing.
        Intent i = null;
        switch (v.getId()) {
            case R.id.shortcut_add_cellar:
                i = new Intent(context, AddCellarActivity.class);
                i.putExtra("ajout", true);
                startActivity(i);
                break;

            case R.id.shortcut_remove_cellar:
                i = new Intent(context, RemoveCellarActivity.class);
                startActivity(i);
                break;

            case R.id.shortcut_add_bottle:
                // Sends ajout and is_bottle as true plus bottle_from_shortcut. The bottle list's
                // click instead sends ajout false with the bottle's id.
                i = new Intent(context, AddBottleActivity.class);
                i.putExtra("ajout", true);
                i.putExtra("bottle_from_shortcut", true);
                i.putExtra("is_bottle", true);

                startActivity(i);
                break;

            case R.id.shortcut_remove_bottle:
                i = new Intent(context, RemoveBottleActivity.class);
                startActivity(i);
                break;
        }

    }
}
