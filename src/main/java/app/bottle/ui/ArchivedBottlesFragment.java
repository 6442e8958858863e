package app.bottle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter.BottleListAdapter;
import app.db.entity.Bottle;
import app.dialog.ArchiveBottleDialog;
import app.util.Extras;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.model.BottleDao;

import java.util.List;

/**
 * Lists the bottles that are not archived; tapping one opens the archive dialog, whose result
 * comes back through onActivityResult.
 */
public class ArchivedBottlesFragment  extends HostedFragment {
    private Context context;
    private BottleListAdapter adapter;
    private long bottleId;
    private boolean awaitingResult;

    // Result of the archive dialog (request 30); handled once until the next resume
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The awaitingResult check lets only the first result after a resume act; any later result
        // is ignored until h1 clears the flag again.
        if(!awaitingResult && requestCode == 30){
            // -90 is the result code the dialog sends on success; any other code counts as a
            // failure.
            if (resultCode == -90) {
                Toast.makeText(G(),
                        G().getResources().getString(R.string.bottle_archived), Toast.LENGTH_SHORT).show();
                showDialog(Extras.BottleActions.archiveBottle);
            } else {
                Toast.makeText(G(), G().getResources().getString(R.string.erreur_retrait_bouteille), Toast.LENGTH_SHORT)
                        .show();
            }
            // The host activity closes after either outcome.
            G().finish();
        }
        awaitingResult = true;
    }

    @Override
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        context = G();
    }

    @Override
    public void h1() {
        super.h1();
        List<Bottle> bottles;
        WineApplication app = (WineApplication) context.getApplicationContext();
        a7.f_2 builder = app.getDaoSession().getBottleDao().E();
        // Keeps rows whose Archive is null or false, so bottles never flagged also appear as not
        // archived.
        bottles = builder.n(BottleDao.Properties.Archive.b(),
                        BottleDao.Properties.Archive.a(false))
                .k();

        adapter = new BottleListAdapter(context, 0, bottles);
        setListAdapter(adapter);
        awaitingResult = false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Bottle bottle = adapter.getItem(position);
        if (bottle != null) {
            // With a null item bottleId is not updated, so the dialog gets the id from the
            // previous click, or 0 before any click.
            bottleId = bottle.getId();
        }
        Bundle args = new Bundle();
        args.putLong("id", bottleId);
        ArchiveBottleDialog archiveDialog = new ArchiveBottleDialog();
        archiveDialog.T1(args);
        // Request code 30 must match the check in onActivityResult.
        archiveDialog.setTargetFragment(this, 30);
        archiveDialog.x2(U(), "");
    }
}
