package app.bottle.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.CellarSpinnerAdapter;
import app.adapter.ListSpinnerAdapter;
import app.adapter.NamedItemAdapter;
import app.adapter.PlainSpinnerAdapter;
import app.adapter.TypeSpinnerAdapter;
import app.adapter.ValueSpinnerAdapter;
import app.db.entity.Appellation;
import app.db.entity.Bottle;
import app.db.entity.Cellar;
import app.db.entity.Color2;
import app.db.entity.Country;
import app.db.entity.Currency;
import app.db.entity.Region;
import app.db.entity.Shelf;
import app.db.entity.WineType;
import app.dialog.AppellationDialog;
import app.dialog.ColorDialog;
import app.dialog.CountryDialog;
import app.dialog.EntityDialogFragment;
import app.dialog.RegionDialog;
import app.util.AppPreferences;
import app.util.Extras;
import app.util.Logger;
import app.util.PhotoFiles;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class is a fragment allowing to add bottles to the cellar
 *
 */

public class AddBottleFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, EntityDialogFragment.EntityListener {

    /** The object representing the wine bottle */
    private Bottle bottle;

    /** The cellar from the view */
    private Spinner cellarSpinner;

    /** The shelf from the view*/
    private Spinner shelfSpinner;

    /** The name EditText from the view */
    private EditText nameField;

    /** The comment EditText from the view */
    private EditText commentField;

    /** The vintage Spinner from the view */
    private Spinner vintageSpinner;

    /** The color Spinner from the view */
    private Spinner colorSpinner;

    /** The "appellation" Spinner from the view */
    private Spinner appellationSpinner;

    /** The "country" Spinner from the view */
    private Spinner countrySpinner;

    /** The "quantity" Spinner from the view */
    private Spinner quantitySpinner;

    /** The "price" EditText from the view */
    private EditText priceField;

    /** The rating bar from the view */
    private RatingBar ratingBar;

    /** The "tasting year" Spinner from the view */
    private Spinner tastingYearSpinner;

    /** The "wine type" Spinner from the view */
    private Spinner wineTypeSpinner;

    /** The "region" Spinner from the view  */
    private Spinner regionSpinner;

    /** The currency spinner */
    private Spinner currencySpinner;

    /** The list of Cellars */
    private List cellars;

    /** The add color button */
    private ImageButton colorButton;

    /** The add country button */
    private ImageButton countryButton;

    /** The add region button */
    private ImageButton regionButton;

    /** The add appellation button */
    private ImageButton appellationButton;

    /** The restore bottle button */
    private Button restoreButton;

    private Context appContext;

    public AddBottleFragment() {
        // Required empty public constructor
    }

    /**
     * This methods re-inserts a removed bottle into the cellar
     * @return boolean True on success
     */
    private boolean reinsertBottle() {

        // A consumed bottle may point to a shelf that no longer exists. In that case it is moved
        // to the first shelf found.
        Shelf shelf = getDataStore().getShelfDao().load(bottle.getShelfId());

        // Returns false only when no shelf exists at all. The bottle then stays consumed and
        // nothing is written.
        if (shelf == null) {
            if (getDataStore().getShelfDao().count() > 0) {

                List<Shelf> shelves = getDataStore().getShelfDao().loadAll();
                if (shelves.size() > 0) {
                    shelf = shelves.get(0);
                    bottle.setShelf(shelf);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // Clearing the consumed flag puts the bottle back into the cellar before it is written.
        bottle.setConsumed(false);
        getDataStore().getBottleDao().update(bottle);
        getDataStore().getBottleDao().save(bottle);
        return true;
    }

    private void setButtonListeners() {
        colorButton.setOnClickListener(this);
        countryButton.setOnClickListener(this);
        regionButton.setOnClickListener(this);
        appellationButton.setOnClickListener(this);
    }

    /**
     * This methods reloads a list of the appellations, either after the
     * user added a new appellation or if the user selected a new region
     */
    private void populateAppellations(Appellation newAppellation) {
        List<Appellation> appellations;
        Region region = (Region)regionSpinner.getSelectedItem();

        if (region != null) {

            // Reload the appellations of the selected region
            region.resetAppellations();
            appellations = region.getAppellations();
            NamedItemAdapter adapter = new NamedItemAdapter(this.getHostActivity(), 0, appellations);
            appellationSpinner.setAdapter(adapter);

            int selectedAppellation = 0;

            // A newly added appellation wins over the bottle's stored one. If neither is found,
            // position 0 is kept.
            if (newAppellation != null) {
                for (int i = 0; i < appellations.size(); i++) {
                    // Use the ID to preselect the previously added appellation
                    if (appellations.get(i).getId().equals(newAppellation.getId())) {
                        selectedAppellation = i;
                    }
                }
            } else if (!getHostActivity().isNew) {
                for (int i = 0; i < appellations.size(); i++) {
                    if (appellations.get(i).getId().equals(bottle.getAppellationId())) {
                        selectedAppellation = i;
                    }
                }
            }

            // Preselect the new appellation
            appellationSpinner.setSelection(selectedAppellation);
        } else {
            // With no region selected, the spinner gets an empty adapter so that no stale
            // appellations from another region remain selectable. validateInput then rejects the
            // form.
            NamedItemAdapter adapter = new NamedItemAdapter(this.getHostActivity(), 0, null);
            appellationSpinner.setAdapter(adapter);
        }
    }

    /**
     * This method reloads the list of cellars and preselects
     * the cellar the bottle belongs to
     */
    private void populateCellars() {

        // Load cellar adapter
        CellarSpinnerAdapter adapter = new CellarSpinnerAdapter(this.getHostActivity(), 0, cellars);
        cellarSpinner.setAdapter(adapter);

        // Only preselect if no shelf was preselected by the host activity
        if (!getHostActivity().hasPreselection) {
            int selectedCellar = 0;
            long cellarId;

            if (!getHostActivity().isNew) {
                // The bottle's shelf must exist here, because a missing shelf makes the cast
                // result null and getCellarId throws.
                cellarId = ((WineApplication) getHostActivity().getApplication()).getDaoSession().getShelfDao().load(bottle.getShelfId()).getCellarId();
            } else {
                // A new bottle may have no shelf yet; the first cellar stays selected then.
                Shelf shelf = ((WineApplication) getHostActivity().getApplication()).getDaoSession().getShelfDao().load(bottle.getShelfId());
                cellarId = shelf != null ? shelf.getCellarId() : -1;
            }

            for (int i = 0; i < cellars.size(); i++) {
                if (((Cellar)cellars.get(i)).getId() == cellarId) {
                    selectedCellar = i;
                }
            }

            // This has to be done after setting the adapter in order to work
            cellarSpinner.setSelection(selectedCellar);
        }
    }

    /**
     * This method reloads the list of colors and preselects a new color,
     * either after the user added a color or if no new color was added
     * @param newColor The new color
     */
    private void populateColors(Color2 newColor) {
        int selectedColor = 0;
        // Colors are reloaded from the database on every call, so a color just added appears in
        // the list.
        List<Color2> colors = ((WineApplication)this.getHostActivity().getApplicationContext()).getDaoSession().getColorDao().loadAll();
        TypeSpinnerAdapter adapter = new TypeSpinnerAdapter(this.getHostActivity(), 0, colors);
        colorSpinner.setAdapter(adapter);

        if (newColor != null) {
            for (int i = 0; i < colors.size(); i++) {
                // Use the ID to preselect the previously added color
                if (colors.get(i).getId().equals(newColor.getId())) {
                    selectedColor = i;
                }
            }
        } else if (!getHostActivity().isNew) {
            for (int i = 0; i < colors.size(); i++) {
                if (colors.get(i).getId().equals(bottle.getColorId())) {
                    selectedColor = i;
                }
            }
        }

        colorSpinner.setSelection(selectedColor);
    }

    /**
     * This methods reloads the list of countries and preselects a
     * new country, either if a new country was added or not
     * @param newCountry The new country
     */
    private void populateCountries(Country newCountry) {
        List<Country> countries = ((WineApplication)this.getHostActivity().getApplication()).getDaoSession().getCountryDao().loadAll();
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(this.getHostActivity(), 0, countries);
        countrySpinner.setAdapter(adapter);

        // Select new country
        int selectedCountry = 0;

        if (newCountry != null) {
            for (int i = 0; i < countries.size(); i++) {
                // Use the ID to preselect the previously added country
                if (countries.get(i).getId().equals(newCountry.getId())) {
                    selectedCountry = i;
                }
            }
        } else if (!getHostActivity().isNew && bottle.getAppellation() != null && bottle.getAppellation().getRegion() != null) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getId().equals(bottle.getAppellation().getRegion().getCountryId())) {
                    selectedCountry = i;
                }
            }
        }

        // Preselect the new country
        countrySpinner.setSelection(selectedCountry);
    }

    /**
     * This methods loads the list of currencies and preselects either the
     * currency of the bottle or the default currency
     */
    private void populateCurrencies() {

        // Preselect the default currency stored in the app preferences
        int selectedCurrency = 0;
        List<Currency> currencies = ((WineApplication)this.getHostActivity().getApplication()).getDaoSession().getCurrencyDao().loadAll();

        PlainSpinnerAdapter adapter = new PlainSpinnerAdapter(this.getHostActivity(), 0, currencies);
        currencySpinner.setAdapter(adapter);

        long defaultCurrencyId = AppPreferences.getDefaultCurrencyId(this.appContext);

        for (int i = 0; i < currencies.size(); i++) {

            // Either select the currency saved with the bottle if the bottle already exists
            // or the default currency from the app preferences
            if ((!getHostActivity().isNew && bottle.getCountryId() != null) ? currencies.get(i).getId().equals(bottle.getCountryId()) : currencies.get(i).getId().equals(defaultCurrencyId)) {
                selectedCurrency = i;
                break;
            }
        }

        // Preselect the new currency
        currencySpinner.setSelection(selectedCurrency);
    }

    private void populateQuantities() {

        List<String> quantities = new ArrayList<String>();
        int selectedQuantity = 0;

        // The quantity choices run from 1 to 100, so position i holds the value i + 1.
        for (int i = 1; i <= 100; i++) {
            quantities.add(Integer.toString (i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getHostActivity(), android.R.layout.simple_spinner_item, quantities);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quantitySpinner.setAdapter(adapter);

        if (!getHostActivity().isNew) {
            for (int i = 0; i < quantities.size(); i++) {
                // Quantities are stored through the rating field. A value outside 1..100 leaves
                // the first entry, "1", selected.
                if (Integer.parseInt(quantities.get(i)) == bottle.getRating()) {
                    selectedQuantity = i;
                    break;
                }
            }

            quantitySpinner.setSelection(selectedQuantity);
        } else {
            quantitySpinner.setSelection(0);
        }
    }

    /**
     * This methods reloads the list of regions after a new country was selected or a
     * new region was added and selects a specific region, either the previously added
     * region, the region of the bottle or the default one
     * @param newRegion The new region
     */
    private void populateRegions(Region newRegion) {
        List<Region> regions = null;
        Country country = (Country)countrySpinner.getSelectedItem();

        if (country != null) {
            // Clears the cached regions so that a region just added for this country is included.
            country.resetRegions();
            regions = country.getRegions();
            ListSpinnerAdapter adapter = new ListSpinnerAdapter(this.getHostActivity(), 0, regions);
            regionSpinner.setAdapter(adapter);
            int selectedRegion = 0;

            // The bottle may still be null when the listener fires during view setup. In that case
            // the adapter is loaded but nothing is preselected.
            if (bottle != null) {
                if (newRegion != null) {
                    for (int i = 0; i < regions.size(); i++) {
                        if (regions.get(i).getId().equals(newRegion.getId())) {
                            selectedRegion = i;
                        }
                    }
                } else if (!getHostActivity().isNew && bottle.getAppellation() != null && bottle.getAppellation().getRegion() != null) {
                    for (int i = 0; i < regions.size(); i++) {
                        if (regions.get(i).getId().equals(bottle.getAppellation().getRegion().getId())) {
                            selectedRegion = i;
                        }
                    }
                }

                // Preselect either the new region, the region of the bottle or the default region if none was selected
                regionSpinner.setSelection(selectedRegion);
            }
        }
    }

    /**
     * This method displays the restore button if the bottle is consumed
     * and sets a click listener
     */
    private void setupRestoreButton() {

        // Only consumed bottles get a working restore button; for all others the button is hidden.
        if (bottle.getConsumed() != null && bottle.getConsumed()) {

            restoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ask the user to confirm the restoration of the bottle
                    AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
                    AlertDialog dialog = builder.setTitle(R.string.restore_bottle).setMessage(R.string.restore_bottle_message)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (reinsertBottle()) {

                                        // Track the restore action
                                        showDialog(Extras.BottleActions.restoreBottle, bottle.getAppellation().getName());

                                        // If success, inform the user that the bottle has been restored
                                        Shelf shelf = getDataStore().getShelfDao().load(bottle.getShelfId());
                                        if (shelf != null) {
                                            Cellar cellar = getDataStore().getCellarDao().load(shelf.getCellarId());

                                            if (cellar != null) {
                                                showToast(getString(R.string.bottle_restored, cellar.getName(),
                                                        StringUtils.getSuffix(shelf.getName())), false);

                                                // The dialog can outlive the fragment, so finishing
                                                // is skipped once it is detached.
                                                if (getHostActivity() != null && isAdded()) {
                                                    // Close the activity once the bottle is restored
                                                    getHostActivity().finish();
                                                }
                                            }
                                        }
                                    } else {
                                        showGenericError(R.string.cannot_restore_bottle);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    dialog.show();
                }
            });
        } else {
            restoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * This methods reloads the adapter during the initialisation or if the user selected another cellar
     */
    private void populateShelves() {

        List<Shelf> shelves;
        Cellar cellar;

        // Load the shelves of the selected cellar, or the shelves of the first cellar if nothing is selected
        if (cellarSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
            cellar = (Cellar)cellars.get(cellarSpinner.getSelectedItemPosition());
        } else {
           cellar = (Cellar)cellars.get(0);
        }

        shelves = cellar.getShelves();
        List<String> shelfNames = new ArrayList<String>();

        // Add some names to the shelves
        for (int i = 0; i < shelves.size(); i++) {
            // Labels are built as the shelf word plus a 1-based index. getSelectedShelfId parses
            // that index back, so the format must keep a numeric suffix.
            shelfNames.add(StringUtils.capitalizeWords(getResources().getString(R.string.etagere) + " " + (i+1)));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getHostActivity(), android.R.layout.simple_spinner_item, shelfNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shelfSpinner.setAdapter(adapter);

        // Only preselect if no shelf was preselected by the host activity
        if (!getHostActivity().hasPreselection) {
            int selectedShelf;
            Shelf shelf = ((WineApplication) getHostActivity().getApplication()).getDaoSession().getShelfDao().load(bottle.getShelfId());

            if (shelf != null && shelf.getName() != null) {
                // Shelf names are expected to end in a 1-based number. The suffix is parsed as the
                // shelf's position, so a non-numeric suffix makes parseInt throw.
                selectedShelf = Integer.parseInt(StringUtils.getSuffix(shelf.getName()));
            } else {
                // The shelf or its name could not be found
                selectedShelf = 1;
                showGenericError(R.string.error_message_shelf_name_not_found);

                showDialog(Extras.NavigationActions.shelfIssue, Boolean.toString(shelf == null));
            }

            // Shelves start at 1, so subtract 1
            selectedShelf--;

            // Clamps to the last shelf when the stored number is beyond the shelves of the
            // selected cellar. For example, shelf 7 in a cellar with 5 shelves selects position 4.
            if (selectedShelf >= shelfNames.size()) {
                shelfSpinner.setSelection(shelfNames.size() - 1);
            } else {
                shelfSpinner.setSelection(selectedShelf);
            }
        }
    }

    /**
     * This method loads the tasting years (current year to current year + 50 years)
     */
    private void populateTastingYears() {
        int year = 1;
        int baseYear, lastYear;
        int selectedYear = 0;
        Calendar calendar = Calendar.getInstance();
        baseYear = calendar.get(Calendar.YEAR);
        lastYear = baseYear + 50;

        List<String> years = new ArrayList<String>();
        // Position 0 means no tasting year. getTastingYear turns that position into 0.
        years.add(getResources().getString(R.string.aucune));

        // The list holds 51 years in total, from the current year to the current year + 50. For
        // example, with a current year of 2030 it runs 2030..2080.
        for (int i = baseYear; i <= lastYear; i++) {
            years.add(Integer.toString(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getHostActivity(), android.R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tastingYearSpinner.setAdapter(adapter);

        if (!getHostActivity().isNew) {
            // Starts at index 1 because index 0 holds the non-numeric "none" label, which parseInt
            // cannot read. A stored 0 matches nothing and keeps position 0.
            for (int i = year; i < years.size(); i++) {
                    if (Integer.parseInt(years.get(i)) == bottle.getQuantity()) {
                        selectedYear = i;
                        break;
                    }
            }

            tastingYearSpinner.setSelection(selectedYear);
        }
    }

    private void populateForm() {

        nameField.setText(bottle.getName());
        populateVintages();
        populateTastingYears();

        // Consumed bottles have their cellar and shelf block hidden, so those spinners are left
        // unpopulated.
        if (bottle.getConsumed() == null || !bottle.getConsumed()) {
            // Cellar and shelf only apply to bottles that are not consumed
            populateCellars();
            populateShelves();
        }

        // The order matters here. Countries must be loaded before regions, and regions before
        // appellations, because each one reads the selection made by the previous step.
        populateColors(null);
        populateCountries(null);
        populateRegions(null);
        populateAppellations(null);
        populateWineTypes();
        populateCurrencies();
        populateQuantities();
        setButtonListeners();
        // Runs after the spinners are filled, because a restore reads the bottle's shelf.
        setupRestoreButton();

        if (!getHostActivity().isNew) {

            ratingBar.setRating(bottle.getVolume());

            // A negative price means no price was entered, so the field is left empty.
            if (bottle.getPrice() != null && bottle.getPrice() >= 0) {
                priceField.setText(String.valueOf(bottle.getPrice()));
            }

            commentField.setText(bottle.getNote());
        }
    }

    private void populateVintages() {

        int year = 1;
        int baseYear, lastYear;
        int selectedVintage = 0;
        Calendar calendar = Calendar.getInstance();
        baseYear = calendar.get(Calendar.YEAR);

        // Years to display before the current year
        lastYear = baseYear - 100;

        List<String> years = new ArrayList<String>();

        // Years are listed newest first, covering 101 years from the current year back to the
        // current year - 100.
        for (int i = baseYear; i >= lastYear; i--) {
            years.add(Integer.toString(i));
        }

        // Add the "unknown vintage" option
        String unknownVintage = getString(R.string.unknown_vintage);
        // Inserted at the front, which shifts every year by one. Position 0 is "unknown vintage"
        // and position 1 is the current year.
        years.add(0, unknownVintage);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getHostActivity(), android.R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vintageSpinner.setAdapter(adapter);

        // Only preselect if bottle is not new
        if (!getHostActivity().isNew) {
            if (bottle.getVintage() != 0) {
                // Starts at 1 to skip the non-numeric "unknown vintage" label.
                for (int i = year; i < years.size(); i++) {

                    if (Integer.parseInt(years.get(i)) == bottle.getVintage()) {
                        selectedVintage = i;
                        break;
                    }
                }
            } else {
               vintageSpinner.setSelection(0); // first item: unknown vintage
            }

            // This call overrides the one above. A vintage of 0, or one outside the listed range,
            // ends on position 0.
            vintageSpinner.setSelection(selectedVintage);
        } else {
            // New bottles default to position 1, the current year.
            vintageSpinner.setSelection(1);
        }
    }

    /**
     * This methods reloads the wine types from the database.
     */
    private void populateWineTypes() {
        int selectedType = 0;
        List<WineType> types = ((WineApplication)this.getHostActivity().getApplication()).getDaoSession().getWineTypeDao().loadAll();
        ValueSpinnerAdapter adapter = new ValueSpinnerAdapter(this.getHostActivity(), 0, types);
        wineTypeSpinner.setAdapter(adapter);

        if (!getHostActivity().isNew) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getId().equals(bottle.getCellarId())) {
                    // Stops at the first match, and position 0 is used when no type matches.
                    selectedType = i;
                    break;
                }
            }

            wineTypeSpinner.setSelection(selectedType);
        }
    }

    private long getSelectedShelfId() {
        // Reverses the shelf naming done in populateShelves. The shelf label's numeric suffix is
        // read back as a 1-based index into the selected cellar's shelf list. For example, the
        // label for index 2 ends in "3", so 3 - 1 = 2. This only holds while the labels are built
        // in list order.
        return ((Cellar)cellars.get(cellarSpinner.getSelectedItemPosition())).getShelves().get(Integer.parseInt(StringUtils.getSuffix(shelfSpinner.getSelectedItem().toString())) - 1).getId();
    }

    private int getTastingYear() {
        // Position 0 is the "none" entry and maps to 0.
        if (tastingYearSpinner.getSelectedItemPosition() != 0) {
            return Integer.parseInt(tastingYearSpinner.getSelectedItem().toString());
        } else {
            return 0;
        }
    }

    private void bindViews(View view) {
        nameField = view.findViewById(R.id.bottle_name);
        commentField = view.findViewById(R.id.bottle_comment);
        vintageSpinner = view.findViewById(R.id.bottle_vintage);
        tastingYearSpinner = view.findViewById(R.id.bottle_tasting_year);
        priceField = view.findViewById(R.id.bottle_price);
        ratingBar = view.findViewById(R.id.bottle_rating);
        cellarSpinner = view.findViewById(R.id.bottle_cellar);
        cellarSpinner.setOnItemSelectedListener(this);
        shelfSpinner = view.findViewById(R.id.bottle_shelf);
        colorSpinner = view.findViewById(R.id.bottle_color);
        regionSpinner = view.findViewById(R.id.bottle_region);
        regionSpinner.setOnItemSelectedListener(this);
        appellationSpinner = view.findViewById(R.id.bottle_appellation);
        wineTypeSpinner = view.findViewById(R.id.bottle_wine_type);
        countrySpinner = view.findViewById(R.id.bottle_country);
        countrySpinner.setOnItemSelectedListener(this);
        quantitySpinner = view.findViewById(R.id.bottle_quantity);
        colorButton = view.findViewById(R.id.add_entity_color);
        countryButton = view.findViewById(R.id.add_entity_country);
        regionButton = view.findViewById(R.id.add_entity_region);
        appellationButton = view.findViewById(R.id.add_entity_appellation);
        currencySpinner = view.findViewById(R.id.bottle_currency);
        restoreButton = view.findViewById(R.id.restore_bottle_button);
    }

    private int getVintage() {
        String vintage = vintageSpinner.getSelectedItem().toString();
        // The "unknown vintage" label is not numeric and maps to 0. This is the same value
        // populateVintages treats as unknown.
        if (!StringUtils.isNumeric(vintage)) {
            vintage = "0";
        }
        return Integer.parseInt(vintage);
    }

    public static AddBottleFragment newInstance() {
        Bundle args = new Bundle();

        AddBottleFragment fragment = new AddBottleFragment();
        // Marks the arguments so that the host can tell this fragment apart.
        args.putBoolean("KEY_IS_BOTTLE_FRAGMENT", true);
        fragment.setArguments(args);
        return fragment;
    }

    public long createBottle() {

        long shelfId = -1;
        long result = -1;

        // Returns -1 without saving when validation fails or the insert throws.
        if (this.validateInput()) {

            // Selected shelf
            if (bottle.getConsumed() == null || !bottle.getConsumed()) {
                shelfId = getSelectedShelfId();
            } else {
                // Consumed bottles keep no shelf, so 0 is assigned and then not applied below.
                shelfId = 0;
            }

            // Name
            String name = nameField.getText().toString().trim();

            // Price
            float price = priceField.getText().toString().isEmpty() ? -1 : Float.parseFloat(priceField.getText().toString());

            try {
                // A new Bottle is inserted instead of the form's field. The local variable shadows
                // the field, so this.bottle is used for the consumed check.
                Bottle bottle = new Bottle();
                bottle.setName(name);

                // Only save shelf id if bottle is not consumed
                if (this.bottle.getConsumed() == null || !this.bottle.getConsumed()) {
                    bottle.setShelfId(shelfId);
                }

                // The wine type id is stored through setCellarId. populateWineTypes reads it back
                // through getCellarId, so both sides must change together.
                bottle.setCellarId(((WineType)wineTypeSpinner.getSelectedItem()).getId());
                bottle.setColorId(((Color2)colorSpinner.getSelectedItem()).getId());
                bottle.setAppellationId(((Appellation)appellationSpinner.getSelectedItem()).getId());
                bottle.setPrice(price);
                // The rating bar value is kept through setVolume and restored in populateForm
                // through getVolume.
                bottle.setVolume(ratingBar.getRating());
                // The tasting year is kept through setQuantity, with 0 meaning none.
                // populateTastingYears matches it back through getQuantity.
                bottle.setQuantity(getTastingYear());
                bottle.setNote(commentField.getText().toString());
                bottle.setVintage(getVintage());
                // The quantity spinner value is kept through setRating. populateQuantities matches
                // it back through getRating.
                bottle.setRating(Integer.parseInt(quantitySpinner.getSelectedItem().toString())); // quantity
                bottle.setCountryId(((Currency) currencySpinner.getSelectedItem()).getId());

                this.showDialog(Extras.BottleActions.saveBottle, ((Appellation)appellationSpinner.getSelectedItem()).getName());
                // The result is the new row id, or stays -1 if anything above threw.
                result = ((WineApplication) appContext).getDaoSession().getBottleDao().insert(bottle);
            } catch (Exception e) {
                Logger.error(this.getClass(), e.getMessage());
            }
        }

        return result;
    }

    /**
     * This method creates the fragment's view
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_bottle, container, false);

        // The application context is kept so that preferences and database access do not depend on
        // the host activity later.
        appContext = getHostActivity().getApplicationContext();
        getHostActivity().hasMenu = true;
        // The cellars must be loaded before populateForm, because both cellar and shelf population
        // index into this list.
        cellars = ((WineApplication)getHostActivity().getApplication()).getDaoSession().getCellarDao().loadAll();
        bindViews(view);

        if (!getHostActivity().isNew) {
            // For an existing bottle the record must be found, because its name is read right
            // away.
            bottle = ((WineApplication)this.getHostActivity().getApplication()).getDaoSession().getBottleDao().load(getHostActivity().bottleId);
            getHostActivity().setTitle(StringUtils.capitalizeWords(bottle.getName()));

            if (bottle.getConsumed() != null && bottle.getConsumed()) {
                View layout = view.findViewById(R.id.cellarAndShelfBlock);
                layout.setVisibility(View.GONE);
            }

        } else {
            bottle = new Bottle();
            // -1 means the host gave no initial shelf.
            if (getHostActivity().initialShelfId != -1) {
                bottle.setShelfId(getHostActivity().initialShelfId);
            }
        }

        populateForm();

        return view;
    }

    /**
     * This method updates a bottle in the database
     * @return boolean (state of the update)
     */
    public boolean updateBottle() {
        float price;
        long shelfId;

        // Price
        price = priceField.getText().toString().isEmpty() ? -1 : Float.parseFloat(priceField.getText().toString());

        // Selected shelf
        if (bottle.getConsumed() == null || !bottle.getConsumed()) {
            shelfId = getSelectedShelfId();
            bottle.setShelfId(shelfId);
        }

        String name = nameField.getText().toString();

        // Various fields
        bottle.setName(name);
        bottle.setCellarId(((WineType) wineTypeSpinner.getSelectedItem()).getId());
        bottle.setColorId(((Color2) colorSpinner.getSelectedItem()).getId());
        bottle.setAppellationId(((Appellation) appellationSpinner.getSelectedItem()).getId());
        bottle.setPrice(price);
        bottle.setVolume(ratingBar.getRating());
        bottle.setQuantity(getTastingYear());
        bottle.setNote(commentField.getText().toString());
        bottle.setVintage(getVintage());
        bottle.setRating(Integer.parseInt(quantitySpinner.getSelectedItem().toString())); // quantity
        // The currency id is kept through setCountryId. populateCurrencies compares currency ids
        // against getCountryId.
        bottle.setCountryId(((Currency) currencySpinner.getSelectedItem()).getId());

        this.showDialog(Extras.BottleActions.updateBottle, ((Appellation) appellationSpinner.getSelectedItem()).getName());
        // The save's result is compared against -1 to report failure.
        return ((WineApplication) appContext).getDaoSession().getBottleDao().insertOrReplace(bottle) != -1;
    }

    /**
     * This method handles the cellar, country and region selection
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            // A country change falls through so that appellations are reloaded for the newly
            // selected region.
            case R.id.bottle_country:
                // Reload regions after the user selected a country
                populateRegions(null);
                // fall through
            case R.id.bottle_region:
                populateAppellations(null);
                break;

            case R.id.bottle_cellar:
                // Reload shelves after the user selected a cellar
                populateShelves();
                // The shelf list depends on the selected cellar, so it is rebuilt on each change.
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public boolean validateInput() {
        boolean valid = true;

        // All three checks run, so every missing field is flagged at once rather than only the
        // first.
        if (nameField.getText().toString().isEmpty()) {
            nameField.setError(getResources().getString(R.string.missing_value));
            valid = false;
        }

        // A region has to be selected
        Object selectedItem = regionSpinner.getSelectedItem();
        // A null selection happens when the selected country has no regions.
        if (selectedItem == null) {
            Toast.makeText(this.getHostActivity(), getResources().getString(R.string.region_inconnue), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // An appellation has to be selected
        selectedItem = appellationSpinner.getSelectedItem();

        if (selectedItem == null) {
            Toast.makeText(this.getHostActivity(), getResources().getString(R.string.appellation_inconnue), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // return the boolean if the validation was a success
        return valid;
    }

    @Override
    public void onAdded(Object entity) {

        String itemName = "";

        // Populate the correct spinner items after an object was added
        if (entity instanceof  Color2) {
            itemName = getString(R.string.color_added);
            populateColors((Color2)entity);
        } else if (entity instanceof Country) {
            itemName = getString(R.string.country_added);
            populateCountries((Country)entity);
        } else if (entity instanceof Region) {
            itemName = getString(R.string.region_added);
            populateRegions((Region)entity);
        } else if (entity instanceof Appellation) {
            itemName = getString(R.string.appellation_added);
            populateAppellations((Appellation)entity);
        }

        // showToast is called even for an unmatched type, with an empty text.
        this.showToast(itemName, true);
    }

    @Override
    public void onSaveFailed(Object entity) {

        String message = "";

        // Display the correct message for each entity
        if (entity instanceof Color2) {
            message = getString(R.string.error_adding_color);
        } else if (entity instanceof Country) {
            message = getString(R.string.error_adding_country);
        } else if (entity instanceof Region) {
            message = getString(R.string.error_adding_region);
        } else if (entity instanceof Appellation) {
            message = getString(R.string.error_adding_appellation);
        }

        this.showToast(message, true);
    }

    /**
     * This methods displays a dialog to add a new color, country,
     * region or appellation
     * @param view The clicked button
     */
    @Override
    public void onClick(View view) {
        EntityDialogFragment dialog;
        Bundle args = new Bundle();
        FragmentManager fm = getParentFragmentManager();

        // Show the correct dialog corresponding to the clicked button
        switch (view.getId()) {
            case R.id.add_entity_color:
                dialog = new ColorDialog();
                break;
            case R.id.add_entity_country:
                dialog = new CountryDialog();
                break;
            case R.id.add_entity_region:
                // The new region is tied to the currently selected country through the spinner's
                // item id.
                args.putLong("KEY_COUNTRY_ID", countrySpinner.getSelectedItemId());
                dialog = new RegionDialog();
                break;
            // Any other button, including the appellation button, opens the appellation dialog for
            // the selected region.
            default:
                args.putLong("KEY_REGION_ID", regionSpinner.getSelectedItemId());
                dialog = new AppellationDialog();
                break;
        }

        // Setup dialog
        dialog.setArguments(args);
        dialog.setListener(this);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.WineManagerDialog);
        // The tag is shared by all four dialog kinds.
        dialog.show(fm, "ManageEntityDialog");
    }

    @Override
    public void onDeleted(Object entity) {

    }

    @Override
    public void onUpdated(Object entity) {

    }

    @Override
    public void onDeleteFailed(Object entity) {

    }

    /**
     * This method is called when the user tries to remove a wine bottle
     */
    public void showRemoveOrArchiveDialog() {

        // Ask the user if wants to really remove the bottle before doing so
        new AlertDialog.Builder(getHostActivity())
            .setTitle( ((bottle.getConsumed() == null || !bottle.getConsumed()) ? R.string.archive_bottle : R.string.remove_bottle ))
            .setMessage( ((bottle.getConsumed() == null || !bottle.getConsumed()) ? R.string.archive_bottle_confirmation : R.string.remove_bottle_confirmation ))
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // If a bottle already consumed has to be removed
                    if (bottle.getConsumed() != null && bottle.getConsumed()) {

                        // Remove the bottle and display an information message
                        PhotoFiles.deletePhotoFiles(getContext(), true, false, bottle.getId());
                        getHostActivity().getDaoSession().getBottleDao().deleteByKey(bottle.getId());
                        Toast.makeText(getHostActivity(), R.string.bottle_removed, Toast.LENGTH_LONG).show();
                        // The appellation is read after removal from this in-memory object, not
                        // from the database.
                        showDialog(Extras.BottleActions.removeBottle, bottle.getAppellation().getName());
                    } else {
                        // Archive the bottle and display an information message
                        bottle.setConsumed(true);
                        getHostActivity().getDaoSession().getBottleDao().update(bottle);
                        Toast.makeText(getHostActivity(), R.string.bottle_archived, Toast.LENGTH_LONG).show();
                        getHostActivity().showDialog(Extras.BottleActions.archiveBottle, bottle.getAppellation().getName());
                    }

                    // Quit the activity
                    getHostActivity().finish();
                }

            }).create().show();
    }

    /**
     * This methods sets the icon of the first menu item if the
     * bottle is consumed
     * @param menu The options menu
     */
    public void setArchiveMenuIcon(Menu menu) {

        // Only consumed bottles get another icon
        if (bottle.getConsumed() != null && bottle.getConsumed()) {

            // Set the correct resource
            if (menu  != null) {
                // This assumes the archive action is the menu's first item.
                menu.getItem(0).setIcon(R.drawable.ic_reinsert_black);
            } else {
                Logger.debug(getClass(), "Cannot set archive menu because of null reference");
            }
        }
    }
}
