/*
 * Dialog for creating or editing an appellation, with a name field and country and region
 * spinners. The region list follows the selected country. onCreateView works out which region to
 * preselect. loadCountries picks that region's country, and loadRegions fills that country's
 * regions and selects the region. On confirm, the input is validated and the appellation is linked
 * to the chosen region. It is then saved, the region and country relation caches are reset, the
 * listener is told, and the dialog closes.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.ListSpinnerAdapter;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.Appellation;
import app.db.entity.Country;
import app.db.entity.Region;

import app.util.Logger;
import app.util.StringUtils;

import java.util.List;

public class AppellationDialog extends EntityDialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText appellationInput;

    private Spinner countrySpinner;
    private Spinner regionSpinner;

    private Country selectedCountry;
    /**
     * Region to preselect. Both null and NO_ID mean none.
     */
    private Long selectedRegionId;

    List<Country> countries;

    /**
     * Load available country and select one if provided.
     */
    private void loadCountries() {
        Bundle b = getArguments();

        // The arguments are read again here, so a region id passed in the arguments overrides the
        // region taken from the edited appellation in onCreateView.
        if (b != null && !NO_ID.equals(b.getLong("KEY_REGION_ID", NO_ID))) {
            selectedRegionId = b.getLong("KEY_REGION_ID");
        }

        Long selectedCountryId = NO_ID;

        // selectedCountryId stays NO_ID when no region is set or the region row is missing. The
        // spinner then keeps its default selection.
        if (selectedRegionId != null && !selectedRegionId.equals(NO_ID)) {
            Region region = ((WineApplication) getActivity().getApplication()).getDaoSession().getRegionDao().load(selectedRegionId);

            if (region != null) {
                selectedCountryId = region.getCountryId();
            }
        }

        countries = ((WineApplication) getActivity().getApplication()).getDaoSession().getCountryDao().loadAll();

        CategorySpinnerAdapter countryAdapter = new CategorySpinnerAdapter(getContext(), 0, countries);
        countrySpinner.setAdapter(countryAdapter);

        // Linear search for the adapter position whose country id matches. For example, a region
        // in country 7 selects the position holding the country with id 7.
        if (!selectedCountryId.equals(NO_ID)) {
            for (int i = 0; i < countrySpinner.getCount(); i++) {
                if (((Country) countrySpinner.getAdapter().getItem(i)).getId().equals(selectedCountryId)) {
                    countrySpinner.setSelection(i);
                    break;
                }
            }
        }

        // loadRegions reads this field, so loadCountries has to run first.
        selectedCountry = (Country) countrySpinner.getSelectedItem();
    }

    /**
     * Load available regions and set region list spinner content accordingly to the country chosen.
     */
    private void loadRegions() {
        List<Region> regions = selectedCountry.getRegions();
        ListSpinnerAdapter regionAdapter = new ListSpinnerAdapter(getContext(), 0, regions);
        regionSpinner.setAdapter(regionAdapter);

        // If the region id is not among this country's regions, the region spinner keeps its
        // default selection.
        if (selectedRegionId != null && !selectedRegionId.equals(NO_ID)) {
            for (int i = 0; i < regionSpinner.getCount(); i++) {
                if (((Region) regionSpinner.getAdapter().getItem(i)).getId().equals(selectedRegionId)) {
                    regionSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    private void fillForm(Appellation entity) {
        appellationInput.setText(StringUtils.capitalizeWords(entity.getName()));
    }

    /**
     * Validate form input data.
     *
     * @return Whether appellation form input data are valid.
     */
    private boolean validateInput() {
        boolean result = true;

        // A name made only of spaces counts as missing.
        boolean missingValue = appellationInput.getText().toString().trim().isEmpty();

        if (missingValue) {
            appellationInput.setError(getActivity().getResources().getString(R.string.missing_value));
            result = false;
        }

        // An empty region list leaves no selected item. Both errors go on the name field, so this
        // message replaces the missing-value one when both apply.
        if (regionSpinner.getSelectedItem() == null) {
            appellationInput.setError(getActivity().getResources().getString(R.string.doit_avoir_une_region));
            result = false;
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_add_appellation, container);
        appellationInput = view.findViewById(R.id.etAppellation);
        countrySpinner = view.findViewById(R.id.spiPays);
        // Both spinners share this listener, but onItemSelected reacts only to the country
        // spinner.
        countrySpinner.setOnItemSelectedListener(this);
        regionSpinner = view.findViewById(R.id.spiRegion);
        regionSpinner.setOnItemSelectedListener(this);
        (view.findViewById(R.id.add_color_dialog_button)).setOnClickListener(this);

        Appellation appellation = (Appellation) this.entity;
        Bundle b = getArguments();

        // Get the selected region coming from arguments (if provided) or from appellation (if provided)
        if (b != null && !NO_ID.equals(b.getLong("KEY_REGION_ID", NO_ID))) {
            selectedRegionId = b.getLong("KEY_REGION_ID");
        } else if (appellation != null) {
            selectedRegionId = appellation.getRegionId();
        }

        // Order matters: loadRegions reads the selectedCountry that loadCountries sets.
        loadCountries();
        loadRegions();

        if (!this.isNew()) {
            fillForm((Appellation) this.entity);
            getDialog().setTitle(getActivity().getResources().getString(R.string.update_appellation));
        } else {
            getDialog().setTitle(getActivity().getResources().getString(R.string.add_appellation));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (validateInput()) {
            try {
                Appellation appellation;

                if (isNew()) {
                    appellation = new Appellation();
                }
                else {
                    appellation = (Appellation) entity;
                    // The appellation is taken out of the old region's cached list, so that list
                    // no longer shows it after a move to another region.
                    Region oldRegion = appellation.getRegion();

                    if (oldRegion != null) {
                        oldRegion.getAppellations().remove(appellation);
                    }
                }

                // Names are stored upper-cased and trimmed. fillForm title-cases them for display.
                appellation.setName((appellationInput.getText().toString().toUpperCase().trim()));
                Region selectedRegion = (Region) regionSpinner.getSelectedItem();
                appellation.setRegion(selectedRegion);

                long id = ((WineApplication) getActivity().getApplication()).getDaoSession().getAppellationDao().insertOrReplace(appellation);
                // Resetting the cached relation lists makes the next getAppellations and
                // getRegions calls reload from the database, so they include this change.
                selectedRegion.resetAppellations();
                selectedRegion.getCountry().resetRegions();

                // When insertOrReplace returns -1, the listener gets onAdded whether the
                // appellation is new or edited.
                if (id != -1) {
                    if (isNew()) {
                        listener.onAdded(appellation);
                    } else {
                        listener.onUpdated(appellation);
                    }
                }
                else {
                    listener.onAdded(appellation);
                }
            }
            catch (Exception e) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erreur_lors_de), Toast.LENGTH_SHORT).show();
                Logger.error(getClass(), e.getMessage());
            }

            dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Only a country change rebuilds the region list. The region spinner's selection is read
        // at save time. selectedRegionId is reapplied to the new list, so it is selected again
        // only if it belongs to the new country.
        if (parent.getId() == R.id.spiPays) {
            selectedCountry = (Country) countrySpinner.getSelectedItem();
            loadRegions();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
