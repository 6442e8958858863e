/*
 * Builds a search screen over the bottle table: a name field and six spinners (colour, country,
 * region, appellation, tasting year, wine type), each of whose changes reruns runSearch. runSearch
 * turns the selected labels into ids by name lookups, with -1 meaning no filter. buildBottleIds
 * then combines name, colour, year and type in one database query limited to archived or
 * non-archived bottles by the archive argument, and applies the place filters in memory. The
 * matching ids go to a SearchResultsFragment in R.id.layContenuBouteilles, updated in place when
 * one is showing and replaced otherwise. Country and region choices cascade, each change
 * rebuilding the spinners below it.
 */
package app.bottle.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import base.HostActivity;
import app.db.entity.Appellation;
import app.db.entity.Bottle;
import app.db.entity.Color2;
import app.db.entity.Country;
import app.db.entity.Region;
import app.db.entity.WineType;
import app.util.Logger;
import app.util.StringUtils;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;
import com.maximevaysse.winemanager.model.AppellationDao;
import com.maximevaysse.winemanager.model.BottleDao;
import com.maximevaysse.winemanager.model.ColorDao;
import com.maximevaysse.winemanager.model.CountryDao;
import com.maximevaysse.winemanager.model.RegionDao;
import com.maximevaysse.winemanager.model.WineTypeDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        TextWatcher {
    private EditText nameEditText;
    private Spinner colorSpinner;
    private Spinner regionSpinner;
    private Spinner appellationSpinner;
    private Spinner countrySpinner;
    private Spinner tastingYearSpinner;
    private Spinner wineTypeSpinner;
    /**
     * Restyled by updateButtonStyle to signal whether any filter is active.
     */
    private Button handleButton;
    private Context context;
    /**
     * Made visible when the search returns no ids; in archive mode its text is replaced in
     * onCreateView.
     */
    private TextView emptyText;
    /**
     * Read once from the "archive" argument in onCreate; true searches only bottles with Archive
     * true, false searches those with Archive null or false.
     */
    private boolean archiveMode;

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on every character typed, so each keystroke queries the database again.
        runSearch();
    }

    /**
     * Returns the id of the first colour whose Name equals the string exactly. runSearch passes
     * the upper-cased spinner label, so only rows whose stored name equals that exact upper-case
     * text match. With no match, get(0) throws IndexOutOfBoundsException, which runSearch catches.
     */
    private long findColorId(String string) {
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder builder = app.getDaoSession().getColorDao().queryBuilder();
        return ((Color2) builder.where(ColorDao.Properties.Name.eq(string)).list().get(0)).getId();
    }

    /**
     * Same name-to-id lookup on the country table; also called from setupRegionSpinner, which is
     * outside runSearch's try block, so a failed lookup there reaches its caller.
     */
    private long findCountryId(String string) {
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder builder = app.getDaoSession().getCountryDao().queryBuilder();
        return ((Country) builder.where(CountryDao.Properties.Name.eq(string)).list().get(0)).getId();
    }

    /**
     * Same lookup for regions; setupAppellationSpinner also calls it.
     */
    private long findRegionId(String regionName) {
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder builder = app.getDaoSession().getRegionDao().queryBuilder();
        return ((Region) builder.where(RegionDao.Properties.Name.eq(regionName)).list().get(0)).getId();
    }

    /**
     * Same lookup for appellations; if several rows share a name, the first returned wins.
     */
    private long findAppellationId(String string) {
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder builder = app.getDaoSession().getAppellationDao().queryBuilder();
        return ((Appellation) builder.where(AppellationDao.Properties.Name.eq(string)).list().get(0)).getId();
    }

    /**
     * Same lookup for wine types.
     */
    private long findWineTypeId(String string) {
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder builder = app.getDaoSession().getWineTypeDao().queryBuilder();
        return ((WineType) builder.where(WineTypeDao.Properties.Name.eq(string)).list().get(0)).getId();
    }

    /**
     * True when every id is the -1 sentinel and the name is null or empty. Archive mode is not
     * counted, so an archive search with nothing else set still reports no filters and leaves the
     * button unhighlighted.
     */
    private boolean isFilterEmpty(long colorIdRequest, long countryIdRequest, long regionIdRequest,
                                  long appellationIdRequest, long tastingYearRequest, long wineTypeIdRequest,
                                  String bottleName) {
        return colorIdRequest == -1 &&
                countryIdRequest == -1 &&
                regionIdRequest == -1 &&
                appellationIdRequest == -1 &&
                tastingYearRequest == -1 &&
                wineTypeIdRequest == -1 &&
                (bottleName == null || bottleName.isEmpty());
    }


    /**
     * Returns the ids of matching bottles as Integers, each Long id narrowed with intValue,
     * because showResults passes them with putIntegerArrayList. The archive condition is always
     * the starting point and each set filter is ANDed onto it. For example, archiveMode false,
     * name "Mar" and colour 3 give (Archive null or false) AND Name like %Mar% AND ColorId = 3.
     * Appellation, region and country are left to the loop below.
     */
    private ArrayList buildBottleIds(boolean archiveMode, long colorIdRequest, long countryIdRequest, long regionIdRequest,
                                     long appellationIdRequest, long tastingYearRequest, long wineTypeIdRequest,
                                     String bottleName) {
        ArrayList bottleIDList = new ArrayList();
        WhereCondition lastCondition = null;
        WineApplication app = (WineApplication) context.getApplicationContext();
        QueryBuilder bottleQueryBuilder = app.getDaoSession().getBottleDao().queryBuilder();

        if(archiveMode){
            lastCondition = BottleDao.Properties.Archive
                    .eq(true);
        } else{
            lastCondition = bottleQueryBuilder
                    .or(BottleDao.Properties.Archive.isNull(),
                            BottleDao.Properties.Archive.eq(false));
        }

        if (bottleName != null && !bottleName.isEmpty()) {
            // LIKE with % on both sides matches the text anywhere in the name; a % or _ typed in
            // the field also acts as a wildcard.
            WhereCondition condition = BottleDao.Properties.Name.like("%" + bottleName + "%");
            if (lastCondition == null)
                lastCondition = condition;
            else
                lastCondition = bottleQueryBuilder
                        .and(lastCondition, condition);
        }
        if (colorIdRequest != -1) {
            WhereCondition condition = BottleDao.Properties.ColorId.eq
                    (colorIdRequest);
            if (lastCondition == null)
                lastCondition = condition;
            else
                lastCondition = bottleQueryBuilder
                        .and(lastCondition, condition);
        }
        if (tastingYearRequest != -1) {
            // tastingYearRequest holds the year itself, parsed from the spinner text, not a row
            // id.
            WhereCondition condition = BottleDao.Properties.TastingYear.eq(tastingYearRequest);
            if (lastCondition == null)
                lastCondition = condition;
            else
                lastCondition = bottleQueryBuilder
                        .and(lastCondition, condition);
        }
        if (wineTypeIdRequest != -1) {
            WhereCondition condition = BottleDao.Properties.WineTypeId.eq(wineTypeIdRequest);
            if (lastCondition == null)
                lastCondition = condition;
            else
                lastCondition = bottleQueryBuilder
                        .and(lastCondition, condition);
        }
        if (lastCondition != null)
            bottleQueryBuilder.where(lastCondition);

        // Appellation, region and country are filtered in memory, most specific first
        List<Bottle> bottles = bottleQueryBuilder.list();
        for (Bottle bottle : bottles) {
            boolean addToList = false;
            Appellation appellation = bottle.getAppellation();
            // Only the most specific place filter is applied: an appellation overrides region and
            // country. Bottles without an appellation match no place filter.
            if (appellationIdRequest != -1) {
                // For instance, with appellation 7 and region 2 both selected, a bottle of
                // appellation 7 is kept whatever its region id.
                if (appellation != null && appellation.getId() == appellationIdRequest)
                    addToList = true;
            } else if (regionIdRequest != -1) {
                if (appellation != null && appellation.getRegionId() == regionIdRequest)
                    addToList = true;
            } else if (countryIdRequest != -1) {
                // Country is reached through the appellation's region, so a bottle can match a
                // country only through its appellation.
                if (appellation != null && appellation.getRegion().getCountryId() == countryIdRequest)
                    addToList = true;
            } else
                addToList = true;

            if (addToList)
                bottleIDList.add(bottle.getId().intValue());
        }
        return bottleIDList;
    }


    private void addTextListener() {
        // The fragment itself is the TextWatcher; of its three callbacks only onTextChanged does
        // anything.
        nameEditText.addTextChangedListener(this);
    }

    private void updateButtonStyle(boolean isFiltered) {
        HostActivity activity = getHostActivity();
        // isAdded is checked so colours are only applied while the fragment is in that state, and the
        // button is left alone otherwise.
        if (activity != null && isAdded()) {
            if (isFiltered) {
                handleButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_theme_color));
                handleButton.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            } else {
                handleButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_opacity));
                handleButton.setTextColor(ContextCompat.getColor(activity, android.R.color.black));
            }
        }
    }

    private void showResults(FragmentManager fragmentManager,
                             ArrayList bottleIDList) {
        FragmentTransaction tFragment = fragmentManager
                .beginTransaction();
        SearchResultsFragment fragmentResultats = new SearchResultsFragment();
        Bundle data = new Bundle();
        // The key "listIdBouteille" must match what SearchResultsFragment.onCreate reads.
        data.putIntegerArrayList("listIdBouteille", bottleIDList);
        fragmentResultats.setArguments(data);
        // replace removes whatever fragment is in layContenuBouteilles, so the new results
        // fragment becomes the only one there.
        tFragment.replace(R.id.layContenuBouteilles, fragmentResultats);
        tFragment.setTransition(FragmentTransaction.TRANSIT_NONE);
        tFragment.commit();
    }


    // Rebuilds the result list from the current filters
    private void runSearch() {
        // -1 marks a filter as unset for both isFilterEmpty and buildBottleIds; any other value is
        // a row id or, for the tasting year, the year.
        long colorIdRequest = -1;
        long countryIdRequest = -1;
        long regionIdRequest = -1;
        long appellationIdRequest = -1;
        long tastingYearRequest = -1;
        long wineTypeIdRequest = -1;

        // Everything runs inside one try. A spinner with no selection, a label with no matching
        // row or a non-numeric year throws, the warning is logged, and the screen keeps its
        // previous results and button style.
        try {
            String bottleName = nameEditText.getText().toString();
            String colorName = colorSpinner.getSelectedItem().toString().toUpperCase();
            String countryName = countrySpinner.getSelectedItem().toString().toUpperCase();
            String regionName = regionSpinner.getSelectedItem().toString().toUpperCase();
            String appellationName = appellationSpinner.getSelectedItem().toString().toUpperCase();
            String tastingYearName = tastingYearSpinner.getSelectedItem().toString().toUpperCase();
            String wineTypeName = wineTypeSpinner.getSelectedItem().toString().toUpperCase();

            // Each label is compared in upper case with the "all" entry its setup method put
            // first. Colour, region, appellation and year use R.string.toutes, while country and
            // wine type use R.string.tous, so a change to a setup method's first entry must be
            // matched here.
            if (!colorName.equals(getResources().getString(R.string.toutes).toUpperCase()))
                colorIdRequest = findColorId(colorName);
            // Year labels are plain digits from setupTastingYearSpinner, so parseInt yields the
            // year directly.
            if (!tastingYearName.equals(getResources().getString(R.string.toutes).toUpperCase()))
                tastingYearRequest = Integer.parseInt(tastingYearName);
            if (!wineTypeName.equals(getResources().getString(R.string.tous).toUpperCase()))
                wineTypeIdRequest = findWineTypeId(wineTypeName);
            if (!countryName.equals(getResources().getString(R.string.tous).toUpperCase()))
                countryIdRequest = findCountryId(countryName);
            if (!regionName.equals(getResources().getString(R.string.toutes).toUpperCase()))
                regionIdRequest = findRegionId(regionName);
            if (!appellationName.equals(getResources().getString(R.string.toutes).toUpperCase()))
                appellationIdRequest = findAppellationId(appellationName);

            ArrayList bottleIDList = buildBottleIds(archiveMode, colorIdRequest, countryIdRequest, regionIdRequest,
                    appellationIdRequest, tastingYearRequest, wineTypeIdRequest, bottleName);

            boolean noFilters = isFilterEmpty(colorIdRequest, countryIdRequest, regionIdRequest,
                    appellationIdRequest, tastingYearRequest, wineTypeIdRequest, bottleName);
            // The button is highlighted when at least one filter, the name included, is set.
            updateButtonStyle(!noFilters);

            if (bottleIDList.size() == 0)
                emptyText.setVisibility(View.VISIBLE);
            else
                emptyText.setVisibility(View.GONE);

            FragmentManager fragmentManager = getParentFragmentManager();
            if (fragmentManager != null) {
                Fragment fragmentResultats = fragmentManager.findFragmentById
                        (R.id.layContenuBouteilles);
                // An existing results fragment is refreshed in place. One that is hidden, not
                // visible or not added is also replaced by a new one built from the same ids, and
                // anything else in the container, including nothing, is replaced.
                if (fragmentResultats instanceof SearchResultsFragment) {
                    ((SearchResultsFragment) fragmentResultats).showBottles(bottleIDList);
                    if (fragmentResultats.isHidden() || !fragmentResultats.isVisible() || !fragmentResultats.isAdded()) {
                        Logger.debug(getClass(), "SearchResultsFragment was hidden");
                        showResults(fragmentManager, bottleIDList);
                    }
                } else {
                    showResults(fragmentManager, bottleIDList);
                }
            }

        } catch (Exception e) {
            android.util.Log.w("Wine", "SearchFragment - MAJEcran - Message : " + e.getMessage());
        }
    }

    /**
     * Fills the year spinner with the "all" label followed by 51 years, from the current calendar
     * year to 50 years later.
     */
    private void setupTastingYearSpinner() {
        List<String> years = new ArrayList<>();
        years.add(getResources().getString(R.string.toutes));
        Calendar calendar = Calendar.getInstance();
        int currCalendarYear = calendar.get(Calendar.YEAR);
        for (int i = currCalendarYear; i <= currCalendarYear + 50; i++)
            years.add(Integer.toString(i));
        ArrayAdapter<String> tastingYearAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_custom, years);
        tastingYearSpinner.setSelection(0, false);
        tastingYearSpinner.setAdapter(tastingYearAdapter);
        tastingYearSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Lists the appellations of the selected region after an "all" entry. With region "all" only
     * that entry is offered, so an appellation can be picked only once a region is. It reads
     * regionSpinner, so it must run after setupRegionSpinner.
     */
    private void setupAppellationSpinner() {
        String currentRegion = regionSpinner.getSelectedItem().toString().toUpperCase();
        List<String> appellationNames = new ArrayList<>();
        appellationNames.add(getResources().getString(R.string.toutes));

        if (!currentRegion.equals(context.getResources().getString(R.string.toutes).toUpperCase())) {
            long regionId = findRegionId(currentRegion.toUpperCase());
            WineApplication app = (WineApplication) context.getApplicationContext();
            // The region is loaded by id and its appellations are read through the entity
            // relation. Names are shown through capitalizeWords but looked up again in upper case
            // by runSearch.
            List<Appellation> list = app.getDaoSession().getRegionDao().load(regionId).getAppellations();
            for (int index = 0; index < list.size(); ++index)
                appellationNames.add(StringUtils.capitalizeWords(list.get(index).getName()));
        }

        ArrayAdapter<String> appellationsAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_custom, appellationNames);
        appellationSpinner.setSelection(0, false);
        appellationSpinner.setAdapter(appellationsAdapter);
        appellationSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Offers every colour row, in loadAll order, after the "all" entry.
     */
    private void setupColorSpinner() {
        WineApplication app = (WineApplication) context.getApplicationContext();
        List<Color2> list = app.getDaoSession().getColorDao().loadAll();

        List<String> colorNames = new ArrayList<>();
        colorNames.add(getResources().getString(R.string.toutes));
        for (int index = 0; index < list.size(); ++index)
            colorNames.add(StringUtils.capitalizeWords(list.get(index).getName()));

        ArrayAdapter<String> colorsAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_custom, colorNames);
        colorSpinner.setSelection(0, false);
        colorSpinner.setAdapter(colorsAdapter);
        colorSpinner.setOnItemSelectedListener(this);
    }

    private void setupCountrySpinner() {
        WineApplication app = (WineApplication) context.getApplicationContext();
        List<Country> list = app.getDaoSession().getCountryDao().loadAll();

        List<String> countryNames = new ArrayList<>();
        countryNames.add(getResources().getString(R.string.tous));
        for (int index = 0; index < list.size(); ++index)
            countryNames.add(StringUtils.capitalizeWords(list.get(index).getName()));
        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_custom, countryNames);
        countrySpinner.setSelection(0, false);
        countrySpinner.setAdapter(countriesAdapter);
        countrySpinner.setOnItemSelectedListener(this);
    }

    /**
     * Follows the same pattern as setupAppellationSpinner one level up: with a country chosen its
     * regions are listed, otherwise only "all". The new adapter and setSelection(0) put the region
     * back to "all", which is why onItemSelected rebuilds the appellations right after.
     */
    private void setupRegionSpinner() {
        String currentCountry = countrySpinner.getSelectedItem().toString().toUpperCase();
        List<String> regionsList = new ArrayList<>();
        regionsList.add(getResources().getString(R.string.toutes));

        if (!currentCountry.equals(context.getResources().getString(R.string.tous).toUpperCase())) {
            long countryId = findCountryId(currentCountry.toUpperCase());
            WineApplication app = (WineApplication) context.getApplicationContext();
            List<Region> list = app.getDaoSession().getCountryDao().load(countryId).getRegions();
            for (int index = 0; index < list.size(); ++index)
                regionsList.add(StringUtils.capitalizeWords(list.get(index).getName()));
        }

        ArrayAdapter<String> regionsAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_custom, regionsList);
        regionSpinner.setSelection(0, false);
        regionSpinner.setAdapter(regionsAdapter);
        regionSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Wine types use R.string.tous as their first label, matching the check in runSearch.
     */
    private void setupWineTypeSpinner() {
        WineApplication app = (WineApplication) context.getApplicationContext();
        List<WineType> list = app.getDaoSession().getWineTypeDao().loadAll();
        List<String> wineTypesNames = new ArrayList<>();
        wineTypesNames.add(getResources().getString(R.string.tous));

        for (int pos = 0; pos < list.size(); ++pos)
            wineTypesNames.add(StringUtils.capitalizeWords(list.get(pos).getName()));

        ArrayAdapter<String> wineTypesAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_custom, wineTypesNames);

        wineTypeSpinner.setSelection(0, false);
        wineTypeSpinner.setAdapter(wineTypesAdapter);
        wineTypeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        // getArguments() must carry the "archive" flag; without arguments this call fails.
        archiveMode = getArguments().getBoolean("archive");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        nameEditText = view.findViewById(R.id.bottle_name);
        colorSpinner = view.findViewById(R.id.bottle_color);
        regionSpinner = view.findViewById(R.id.bottle_region);
        appellationSpinner = view.findViewById(R.id.bottle_appellation);
        countrySpinner = view.findViewById(R.id.bottle_country);
        tastingYearSpinner = view.findViewById(R.id.bottle_tasting_year);
        wineTypeSpinner = view.findViewById(R.id.bottle_wine_type);
        handleButton = view.findViewById(R.id.handleSli);
        emptyText = view.findViewById(R.id.tvPasDeResultats);
        if(archiveMode){
            emptyText.setText(context.getString(R.string.retrouvez_ici_vos_bouteilles));
        }

        // Setup order matters: regions read the country selection and appellations read the region
        // selection, so country, region and appellation must be built in that order.
        addTextListener();
        setupColorSpinner();
        setupCountrySpinner();
        setupRegionSpinner();
        setupAppellationSpinner();
        setupTastingYearSpinner();
        setupWineTypeSpinner();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searching again on resume refreshes the results after changes made elsewhere, such as
        // editing a bottle opened from the results list.
        runSearch();
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A country change rebuilds both lower spinners and a region change rebuilds only the
        // appellations. The search then runs for every spinner, using the rebuilt lists.
        switch (adapterView.getId()) {
            case R.id.bottle_country:
                setupRegionSpinner();
                setupAppellationSpinner();
                break;
            case R.id.bottle_region:
                setupAppellationSpinner();
                break;
        }
        runSearch();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
