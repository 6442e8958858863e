/*
 * Shows a list of bottles given by id. The ids arrive in the "listIdBouteille" argument from
 * SearchFragment.showResults and are loaded once the activity is created, and SearchFragment can
 * later call showBottles with a new list to refresh the fragment in place. A tap opens
 * AddBottleActivity for the tapped bottle with "ajout" false.
 */
package app.bottle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.adapter.BottleListAdapter;
import app.db.entity.Bottle;

import org.greenrobot.greendao.AbstractDao;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.AddBottleActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends ListFragment {
	private Context context;
    private BottleListAdapter adapter;
	private ArrayList bottleIds;

    /**
     * Loads each id with its own database call, keeping the list's order. The ids are Integers,
     * unboxed to int and widened to Long for the key.
     */
    private List loadBottles(ArrayList bottleIds){
        List bottles = new ArrayList<>();
        WineApplication app = (WineApplication) context.getApplicationContext();
        AbstractDao bottleDao = app.getDaoSession().getBottleDao();

        for (Object id : bottleIds){
            Bottle bottle = (Bottle) bottleDao.load(Long.valueOf(( int)id));
            bottles.add(bottle);
        }
        return bottles;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read in onCreate so that the context and ids are ready when this runs.
        showBottles(this.bottleIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		context = getActivity();
		bottleIds = getArguments().getIntegerArrayList("listIdBouteille");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Bottle bottle = adapter.getItem(position);
        if (bottle != null){
            Intent addBottleIntent = new Intent(context, AddBottleActivity.class);
            addBottleIntent.putExtra("ajout", false);
            addBottleIntent.putExtra("id_entity", bottle.getId());
            addBottleIntent.putExtra("is_bottle", true);
            startActivity(addBottleIntent);
        }
    }

    /**
     * Package-private so SearchFragment can refresh the results without replacing the fragment;
     * each call builds a new adapter with bottle_item_layout.
     */
    void showBottles(ArrayList bottleIdList) {
        List bottles = loadBottles(bottleIdList);
        adapter = new BottleListAdapter(context, R.layout.bottle_item_layout, bottles);
        setListAdapter(adapter);
    }
}
