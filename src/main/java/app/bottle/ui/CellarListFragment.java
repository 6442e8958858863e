/*
 * Lists every cellar and, depending on the "toDelete" argument, either opens a tapped cellar in
 * CellarActivity or asks for confirmation and then deletes it along with its shelves, bottles and
 * photo files. The adapter is rebuilt in onResume, so cellars changed by other activities show up
 * when the user returns. onListItemClick reloads the cellars and uses the tapped position as an
 * index into them. The options menu hides logout and shows add, which starts AddCellarActivity.
 * removeCellar casts the stored context to RemoveCellarActivity, so delete mode works only when
 * that activity hosts the fragment.
 */
package app.bottle.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.AddCellarActivity;
import com.maximevaysse.winemanager.activies.CellarActivity;
import com.maximevaysse.winemanager.activies.RemoveCellarActivity;
import com.maximevaysse.winemanager.model.BottleDao;
import com.maximevaysse.winemanager.model.ShelfDao;

import app.adapter.CellarListAdapter;
import app.db.entity.Bottle;
import app.db.entity.Cellar;
import app.db.entity.Shelf;
import app.util.Extras;
import app.util.PhotoFiles;

import java.util.List;

/**
 * Show the list of cellars.
 */
public class CellarListFragment  extends HostedFragment {
    /**
     * Intent variable
     */
    private boolean deleteMode;

    /**
     * Intern variables
     */
    private CellarListAdapter adapter;
    /**
     * Id of the cellar tapped in delete mode. It is set before the confirmation dialog opens and
     * read by removeCellar once OK is pressed.
     */
    private long selectedCellarId;

    /**
     * Hosting activity, captured in onCreate. It is used for DAO access, the dialog, toasts and
     * intents.
     */
    private Context context;

    /**
     * Remove a cellar.
     *
     * @see RemoveCellarActivity
     */
    private void removeCellar() {
        ((WineApplication) ((RemoveCellarActivity) context).getApplication()).getDaoSession().getCellarDao().deleteByKey(selectedCellarId);

        // The cellar row is already deleted here, but its shelves are found by cellar id alone, so
        // the query still returns them.
        List<Shelf> listShelf = ((WineApplication) ((RemoveCellarActivity) context).getApplication()).getDaoSession().getShelfDao().queryBuilder().where(ShelfDao.Properties.CellarId.eq(selectedCellarId)).list();
        for (Shelf shelf : listShelf) {
            List<Bottle> listBottles = ((WineApplication) ((RemoveCellarActivity) context).getApplication()).getDaoSession().getBottleDao().queryBuilder().where(BottleDao.Properties.ShelfId.eq(shelf.getId())).list();
            // Each bottle on a removed shelf has its photo files deleted and is then deleted.
            for (Bottle bottle : listBottles) {
                // Bottles are deleted one at a time rather than in bulk, so each bottle's photo
                // files can be removed by its id first.
                PhotoFiles.deletePhotoFiles(getContext(), true, false, bottle.getId());
                bottle.delete();
            }
            ((WineApplication) ((RemoveCellarActivity) context).getApplication()).getDaoSession().getShelfDao().delete(shelf);
        }

        // Photo files keyed by the cellar id go last, after every shelf and bottle of the cellar
        // has been deleted.
        PhotoFiles.deletePhotoFiles(getContext(), false, false, selectedCellarId);
        Toast.makeText(context, R.string.cellar_removed, Toast.LENGTH_LONG).show();
        // Finishing the hosting activity returns the user to the previous screen, so this fragment
        // does not refresh its list after a removal.
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storing the activity here means every later use of context assumes the fragment is
        // attached to it.
        this.context = getActivity();

        // Get parameter
        deleteMode = getArguments().getBoolean("toDelete");

        // Without this call the framework does not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        // The shared home menu is reused here, with its logout item hidden and its add item shown.
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            //Intent for add cellar
            Intent intent = new Intent(context, AddCellarActivity.class);
            intent.putExtra("ajout", true);
            // With CLEAR_TOP, an AddCellarActivity already in the task is brought forward and the
            // activities above it are closed, instead of stacking a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Each item, including add, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The cellars are reloaded on every resume, so a cellar added or removed in another
        // activity appears without restarting the fragment.
        List cellars = ((WineApplication) context.getApplicationContext()).getDaoSession().getCellarDao().loadAll();
        if (cellars.size() != 0) {
            adapter = new CellarListAdapter(context, R.layout.cellar_item_layout, cellars);
        } else {
            // With no cellars, the adapter gets the no-results layout and a null list, so the list
            // shows a single placeholder row instead of cellars.
            adapter = new CellarListAdapter(context, R.layout.noresultslayout, null);
        }
        setListAdapter(adapter);

        super.onResume();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The cellars are loaded again here. If none exist, the tap landed on the placeholder row
        // and is ignored.
        List cellars = ((WineApplication) context.getApplicationContext()).getDaoSession().getCellarDao().loadAll();
        if (cellars.size() != 0) {
            if (!deleteMode) {
                // Open the selected cellar
                Intent intent = new Intent(context, CellarActivity.class);
                intent.putExtra("ajout", true);
                // The id comes from the adapter's own list, while delete mode reads the freshly
                // loaded list. Both rely on position matching the order of loadAll.
                intent.putExtra("id_cave", adapter.cellars.get(position).getId().longValue());
                intent.putExtra("pos_cave", position);
                startActivity(intent);
            } else {
                // Only the id is kept. Nothing is deleted until the user confirms.
                selectedCellarId = ((Cellar)cellars.get(position)).getId();
                new AlertDialog.Builder(context)
                        .setTitle(R.string.remove_cellar_dialog_title)
                        .setMessage(R.string.remove_cellar_dialog_warning_message)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog, and selectedCellarId keeps its
                                // value until the next tap.
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The removal is recorded before removeCellar runs, which
                                // deletes the data and finishes the activity.
                                showDialog(Extras.BottleActions.removeCellar);
                                removeCellar();
                            }
                        })
                        .create().show();
            }
        }
    }
}
