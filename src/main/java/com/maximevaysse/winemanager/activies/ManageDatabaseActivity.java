/*
 * Shows one reference table in a RecyclerView and routes every change through dialogs: the add
 * action and edit requests open the table's entity dialog, and delete requests open a delete
 * dialog. Each dialog reports back to this activity as its listener, which reloads the whole table
 * after any add, update or delete and shows an error toast on any failure. The table key is read
 * once from the intent and picks both the loader and the dialog class.
 */
package com.maximevaysse.winemanager.activies;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maximevaysse.winemanager.R;

import app.adapter.EntityListAdapter;
import app.db.entity.DaoSession;
import app.dialog.AppellationDialog;
import app.dialog.ColorDialog;
import app.dialog.CountryDialog;
import app.dialog.DeleteEntityDialog;
import app.dialog.EntityDialogFragment;
import app.dialog.RegionDialog;
import base.HostActivity;

/**
 * Lists one reference table (colours, countries, regions or appellations, from
 * "MANAGE_DATABASE_KEY") to add, edit and delete its items.
 */
public class ManageDatabaseActivity extends HostActivity
        implements EntityListAdapter.OnItemActionListener, EntityDialogFragment.EntityListener {

    /**
     * The table key from the intent; any value other than the three known ones, including none,
     * means appellations.
     */
    private String table;
    private EntityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_database);
        table = getIntent().getStringExtra("MANAGE_DATABASE_KEY");
        RecyclerView list = findViewById(R.id.entity_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EntityListAdapter(this);
        list.setAdapter(adapter);
        reload();
    }

    /**
     * Loads the whole table afresh, hands it to the adapter's setter for that kind, then redraws
     * every row.
     */
    private void reload() {
        DaoSession daoSession = getDaoSession();
        if ("MANAGE_DATABASE_VALUE_COLORS".equals(table)) {
            adapter.setColors(daoSession.getColorDao().loadAll());
        } else if ("MANAGE_DATABASE_VALUE_COUNTRY".equals(table)) {
            adapter.setCountries(daoSession.getCountryDao().loadAll());
        } else if ("MANAGE_DATABASE_VALUE_REGION".equals(table)) {
            adapter.setRegions(daoSession.getRegionDao().loadAll());
        } else {
            adapter.setAppellations(daoSession.getAppellationDao().loadAll());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same key tests as reload, so the dialog always edits the kind of item listed.
     */
    private EntityDialogFragment newEntityDialog() {
        if ("MANAGE_DATABASE_VALUE_COLORS".equals(table)) {
            return new ColorDialog();
        } else if ("MANAGE_DATABASE_VALUE_COUNTRY".equals(table)) {
            return new CountryDialog();
        } else if ("MANAGE_DATABASE_VALUE_REGION".equals(table)) {
            return new RegionDialog();
        }
        return new AppellationDialog();
    }

    /**
     * Gives the dialog its item (null for a new one) and this activity as listener before showing
     * it; every dialog here shares one tag.
     */
    private void show(EntityDialogFragment dialog, Object entity) {
        dialog.setEntity(entity);
        dialog.setListener(this);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.WineManagerDialog);
        dialog.show(getSupportFragmentManager(), "ManageEntityDialog");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return showAddAction(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            show(newEntityDialog(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEdit(Object entity) {
        show(newEntityDialog(), entity);
    }

    @Override
    public void onDelete(Object entity) {
        show(new DeleteEntityDialog(), entity);
    }

    /**
     * Each success callback reloads the table rather than patching the one changed row.
     */
    @Override
    public void onAdded(Object entity) {
        reload();
    }

    @Override
    public void onUpdated(Object entity) {
        reload();
    }

    @Override
    public void onSaveFailed(Object entity) {
        // Save and delete failures show the same short error toast and leave the list as it is.
        showToast(getString(R.string.erreur_lors_de), false);
    }

    @Override
    public void onDeleted(Object entity) {
        reload();
    }

    @Override
    public void onDeleteFailed(Object entity) {
        showToast(getString(R.string.erreur_lors_de), false);
    }
}
