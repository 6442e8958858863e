/*
 * Lists the bottles of one shelf, or every bottle when the shelf id argument is -2, and opens the
 * tapped bottle in AddBottleActivity. onCreate reads the shelf id from the fragment arguments.
 * onResume reloads the bottles from the database and builds a new adapter each time the fragment
 * comes back to the screen, so changes made in other activities appear. Clicks read the bottle
 * from that adapter.
 */
package app.bottle.ui;

import androidx.fragment.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.AddBottleActivity;
import com.maximevaysse.winemanager.model.BottleDao;

import app.adapter.BottleListAdapter;
import app.db.entity.Bottle;
import app.db.entity.DaoSession;
import app.db.entity.Shelf;

import java.util.ArrayList;
import java.util.List;

public class BottleListFragment extends ListFragment {

    private Context context;
    private long shelfId;

    private BottleListAdapter adapter;

    /**
     * Drops bottles whose consumed flag is true; a null flag counts as not consumed. Matches are
     * collected first and removed afterwards, because removing inside the for-each loop would
     * throw ConcurrentModificationException.
     */
    private void removeArchived(List<Bottle> bottles) {

        List<Bottle> toRemove = new ArrayList<>();

        for (Bottle b : bottles) {
            if (b.getConsumed() != null && b.getConsumed())
                toRemove.add(b);
        }

        bottles.removeAll(toRemove);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        this.context = getActivity();

        Bundle bundle = this.getArguments();
        // The arguments must be set before the fragment is created; a missing "id" key reads as 0.
        shelfId = bundle.getLong("id");

    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        WineApplication application = (WineApplication) getActivity().getApplicationContext();
        DaoSession daoSession = application.getDaoSession();

        List<Bottle> listeBouteillesTemp = null;
        // The all-bottles list (-2) has no shelf to load.
        if (shelfId != -2) {
            Shelf shelf =  daoSession.getShelfDao().load(shelfId);

            // resetBottles clears the cached to-many relation, so the following getBottles call
            // queries the database again.
            shelf.resetBottles();
            listeBouteillesTemp = shelf.getBottles();
        }

        // An empty shelf shows the no-results layout, so its clicks are ignored. The list stays
        // null for -2, so clicks there always go ahead. This shelf list still includes consumed
        // bottles, unlike the displayed one.
        if (listeBouteillesTemp == null || listeBouteillesTemp.size() != 0) {
            Intent i = new Intent(context, AddBottleActivity.class);
            // position indexes the adapter built in onResume, not listeBouteillesTemp.
            Bottle bottle = adapter.getItem(position);

            if(bottle != null) {
                i.putExtra("ajout", false);
                i.putExtra("id_entity", bottle.getId());
                i.putExtra("is_bottle", true);

                startActivity(i);
            }
        }
    }


    @Override
    public void onResume() {
        // Consumed bottles are filtered out only for a single shelf; the -2 branch shows every
        // stored bottle.
        if (shelfId != -2) {
            WineApplication application = (WineApplication) getActivity().getApplicationContext();
            DaoSession daoSession = application.getDaoSession();

            Shelf shelf =  daoSession.getShelfDao().load(shelfId);

            shelf.resetBottles();
            List<Bottle> listeBouteillesTemp = shelf.getBottles();

            removeArchived(listeBouteillesTemp);

            // Example: a shelf with 3 bottles, all consumed, ends up empty here and gets the
            // no-results layout with a null list.
            if (listeBouteillesTemp.size() != 0)
                adapter = new BottleListAdapter(context, R.layout.bottle_item_layout, listeBouteillesTemp);
            else
                adapter = new BottleListAdapter(context, R.layout.noresultslayout, null);
        }
        else {
            WineApplication application = (WineApplication) getActivity().getApplicationContext();
            DaoSession daoSession = application.getDaoSession();

            BottleDao bottleDao = daoSession.getBottleDao();

            List<Bottle> bottles = bottleDao.loadAll();
            adapter = new BottleListAdapter(context, R.layout.bottle_item_layout, bottles);
        }
        this.setListAdapter(adapter);
        super.onResume();
    }
}
