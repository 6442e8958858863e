/*
 * Lists the bottles whose Archive flag is null or false, reloading them from the database on every
 * resume, and on a tap opens ArchiveBottleDialog for the tapped bottle with this fragment as
 * target and request code 30. The dialog's answer comes back through onActivityResult, which shows
 * a toast chosen by the result code and then finishes the host activity. The awaitingResult flag,
 * cleared in onResume, limits that handling to one result per resume.
 */
package app.bottle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter.BottleListAdapter;
import app.db.entity.Bottle;

import org.greenrobot.greendao.query.QueryBuilder;
import app.dialog.ArchiveBottleDialog;
import app.util.Extras;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.model.BottleDao;

import java.util.List;

public class ArchivedBottlesFragment  extends HostedFragment {
    private Context context;
    private BottleListAdapter adapter;
    /**
     * Id of the last tapped bottle; a click whose adapter item is null keeps the earlier id, which
     * is 0 before any tap.
     */
    private long bottleId;
    private boolean awaitingResult;

    // Result of the archive dialog (request 30); handled once until the next resume
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The awaitingResult check lets only the first result after a resume act; any later result
        // is ignored until onResume clears the flag again.
        if(!awaitingResult && requestCode == 30){
            // -90: the bottle was archived; -70 and -50: part of its quantity was taken off;
            // -1: the dialog failed.
            if (resultCode == -90) {
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.bottle_archived), Toast.LENGTH_SHORT).show();
                showDialog(Extras.BottleActions.archiveBottle);
            } else if (resultCode != -1) {
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.bottle_removed), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erreur_retrait_bouteille), Toast.LENGTH_SHORT)
                        .show();
            }
            getActivity().finish();
        }
        awaitingResult = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Bottle> bottles;
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder builder = app.getDaoSession().getBottleDao().queryBuilder();
        // Archive is nullable, so both null and false count as not archived; eq(false) alone would
        // leave out rows where the flag was never set.
        bottles = builder.whereOr(BottleDao.Properties.Archive.isNull(),
                        BottleDao.Properties.Archive.eq(false))
                .list();

        // Rebuilding the adapter on every resume shows changes made while the fragment was paused,
        // such as a bottle archived through the dialog.
        adapter = new BottleListAdapter(context, 0, bottles);
        setListAdapter(adapter);
        awaitingResult = false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Bottle bottle = adapter.getItem(position);
        if (bottle != null) {
            bottleId = bottle.getId();
        }
        Bundle args = new Bundle();
        args.putLong("id", bottleId);
        ArchiveBottleDialog archiveDialog = new ArchiveBottleDialog();
        archiveDialog.setArguments(args);
        // Request code 30 here pairs with the requestCode check in onActivityResult.
        archiveDialog.setTargetFragment(this, 30);
        archiveDialog.show(getParentFragmentManager(), "");
    }
}
