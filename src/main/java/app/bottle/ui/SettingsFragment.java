/*
 * Settings screen that picks the background and default currency from spinners filled from the
 * database. It also opens the database-management and picture-migration activities, and can wipe
 * all data. onCreateView builds the spinners from the DAO session and preselects the values stored
 * in AppPreferences. The background is saved on each selection, and both choices are saved again
 * in onPause. The reset button needs two taps: the first sets razConfirmed, the second deletes the
 * database file and pictures.
 */
package app.bottle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.activies.ManageDatabaseActivity;
import com.maximevaysse.winemanager.activies.MigratePicturesActivity;

import app.adapter.HashedNameAdapter;
import app.adapter.PlainSpinnerAdapter;
import base.HostActivity;
import app.db.entity.Currency;
import app.util.AppPreferences;
import app.util.Logger;

import java.io.File;
import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private Spinner backgroundSpinner, currencySpinner;
    private Button migrateButton;
    /**
     * Set in onCreate, which runs before onCreateView, so the loaders and click handlers can use
     * it.
     */
    Context context;

    /**
     * Once set, it stays true for the life of this fragment instance, so any later tap on reset
     * deletes at once.
     */
    private boolean razConfirmed;


    private void openMigratePictures(View view) {
        startActivity(new Intent(requireContext(), MigratePicturesActivity.class));
    }

    private void saveBackground() {
        // The id is narrowed to int, as in the selection listener, to match the stored background
        // preference.
        int id = (int) this.backgroundSpinner.getSelectedItemId();
        AppPreferences.setBackgroundId(context, id);
    }

    private void saveCurrency() {
        long id = this.currencySpinner.getSelectedItemId();
        AppPreferences.setDefaultCurrencyId(context, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);



        // These buttons all go to onClick, which maps the view id to the extra sent to
        // ManageDatabaseActivity.
        appellationButton = v.findViewById(R.id.settings_add_appellation_button);
        appellationButton.setOnClickListener(this);

        regionButton = v.findViewById(R.id.settings_add_region_button);
        regionButton.setOnClickListener(this);

        colorButton = v.findViewById(R.id.settings_add_color_button);
        colorButton.setOnClickListener(this);

        countryButton = v.findViewById(R.id.settings_add_country_button);
        countryButton.setOnClickListener(this);

        // onClick checks the reset button first, before the switch that handles the database
        // buttons.
        razButton = v.findViewById(R.id.btnRAZ);
        razButton.setOnClickListener(this);

        backgroundSpinner = v.findViewById(R.id.spiArrierePlan);
        AdapterView.OnItemSelectedListener backgroundListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Saves the choice at once, through the host activity, rather than waiting for
                // onPause; nothing is saved while detached.
                HostActivity activity = getHostActivity();

                if(activity != null) {
                    AppPreferences.setBackgroundId(activity, (int) id);

                    // Prevent another refresh
                    getHostActivity().setRefreshNeeded(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };

        backgroundSpinner.setOnItemSelectedListener(backgroundListener);
        currencySpinner = v.findViewById(R.id.currency_spinner);
        migrateButton = v.findViewById(R.id.settings_migrate_pictures);

        // Both loaders read the DAO session through context, so onCreate must already have run.
        loadBackgrounds();
        loadCurrencies();

        migrateButton.setOnClickListener(this::openMigratePictures);

        return v;
    }

    @Override
    public void onPause() {
        // Saves both spinners each time the screen leaves the foreground, overwriting the
        // preferences with whatever is selected.
        super.onPause();
        this.saveCurrency();
        this.saveBackground();
    }

    private void loadBackgrounds() {
        // Chargement du contenu
        WineApplication app = (WineApplication) context.getApplicationContext();
        List backgrounds = app.getDaoSession().getBackgroundDao().loadAll();

        // Matching below uses the adapter's item ids. If no id matches the saved one, the spinner
        // keeps its default first row.
        HashedNameAdapter adapter = new HashedNameAdapter(context, 0, backgrounds);
        backgroundSpinner.setAdapter(adapter);

        long backgroundId = AppPreferences.getBackgroundId(context);

        // Select the saved background
        for (int i = 0; i < adapter.getCount(); i++) {
            long id = adapter.getItemId(i);

            if (backgroundId == id) {
                backgroundSpinner.setSelection(i);
                break;
            }
        }
    }

    private void loadCurrencies() {
        // Chargement du contenu
        WineApplication app = (WineApplication) context.getApplicationContext();
        List<Currency> currencies = app.getDaoSession().getCurrencyDao().loadAll();

        PlainSpinnerAdapter adapter = new PlainSpinnerAdapter(context, 0, currencies);
        currencySpinner.setAdapter(adapter);

        long currencyId = AppPreferences.getDefaultCurrencyId(context);

        // Select the saved currency
        for (int i = 0; i < currencies.size(); i++) {
            long id = currencies.get(i).getId();

            if (currencyId == id) {
                currencySpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRAZ) {
            // The two-tap check keeps a single accidental tap from wiping the data.
            if (razConfirmed) {

                // The success message shows only when both the database and the pictures are
                // deleted; the && skips picture deletion if the database deletion fails.
                boolean databaseDeleted = context.deleteDatabase("WineManager.db");
                if (databaseDeleted && deletePictures()) {
                    Toast.makeText(context, getResources().getString(R.string.base_supprimee), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.erreur_suppression_base), Toast.LENGTH_SHORT).show();
                }
                // A deleted database ends the app, even when pictures stay. Ending the process
                // discards the open database session and cached data that still point at the
                // deleted file.
                if (databaseDeleted) {
                    getActivity().finish();
                    System.exit(0);
                }

            } else {
                // The first tap only arms the reset and asks for a second tap; nothing is deleted
                // yet.
                razConfirmed = true;
                Toast.makeText(context, context.getResources().getString(R.string.appuyez_une_deuxieme), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The other buttons open ManageDatabaseActivity with a MANAGE_DATABASE_KEY extra
            // chosen by the tapped button. An id that no case matches still opens it, with no
            // extra.
            Intent intent = new Intent();
            intent.setClass(getContext(), ManageDatabaseActivity.class);

            switch (v.getId()) {
                case R.id.settings_add_appellation_button:
                    intent.putExtra("MANAGE_DATABASE_KEY", "MANAGE_DATABASE_VALUE_APPELLATION");
                    break;

                case R.id.settings_add_region_button:
                    intent.putExtra("MANAGE_DATABASE_KEY", "MANAGE_DATABASE_VALUE_REGION");
                    break;

                case R.id.settings_add_color_button:
                    intent.putExtra("MANAGE_DATABASE_KEY", "MANAGE_DATABASE_VALUE_COLORS");
                    break;

                case R.id.settings_add_country_button:
                    intent.putExtra("MANAGE_DATABASE_KEY", "MANAGE_DATABASE_VALUE_COUNTRY");
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * Assigned in onCreateView and used only to register this fragment as their click listener.
     */
    private Button regionButton;
    private Button appellationButton;
    private Button colorButton;
    private Button countryButton;

    private Button razButton;



    /**
     * Deletes the files directly inside the app-named folder on external storage and inside its
     * thumbnails subfolder. Missing folders are created first so listFiles has a directory to
     * read. If listFiles still returns null, the loop throws, and the catch reports failure.
     * Returns true when the walk finishes without an exception.
     */
    private boolean deletePictures() {

        try {
            final File folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            if (!folder.exists()) {
                folder.mkdir();
            }

            final File[] files = folder.listFiles();

            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }

            final File folderTemp = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/thumbnails");
            if (!folderTemp.exists()) {
                folderTemp.mkdir();
            }
            final File[] filesTemp = folderTemp.listFiles();
            for (int i = 0; i < filesTemp.length; i++) {
                filesTemp[i].delete();
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Error while deleting pictures " + e.toString());
            return false;
        }

        return true;
    }
}
