package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.adapter.CategorySpinnerAdapter;
import app.db.entity.Country;
import app.db.entity.Region;
import app.util.Logger;
import app.util.StringUtils;

import java.util.List;

/**
 * Popup d'ajout d'une region
 */
public class RegionDialog extends EntityDialogFragment
        implements View.OnClickListener {

    private EditText regionInput;
    private Spinner countrySpinner;
    private Long countryId;

    /**
     * Remplit la liste des pays du spinner
     */
    private void populateCountries() {
        // Reloads every country on each call. With no usable countryId the spinner keeps its
        // default first entry.
        WineApplication wineApplication = (WineApplication) getActivity().getApplication();
        List<Country> countries = wineApplication.getDaoSession().getCountryDao().loadAll();
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(getContext(), 0, countries);
        countrySpinner.setAdapter(adapter);

        // Si un pays a été défini, il faut le sélectionner par défaut dans le spinner
        if (countryId != null && !countryId.equals(NO_ID)) {
            // Sélectionne le pays courant
            for (int i = 0; i < countrySpinner.getCount(); i++) {
                // Stops at the first matching country, so at most one entry is preselected.
                if (((Country) countrySpinner.getAdapter().getItem(i)).getId() == countryId) {
                    countrySpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Remplit les champs lorsque l'on fait une modification
     */
    private void fillFields(Region region) {
        // Nom
        regionInput.setText(StringUtils.capitalizeWords(region.getName()));
    }

    /**
     * Vérifie si les informations saisies sont correctes
     */
    private boolean validateInput() {
        // Only the name is checked. The country always comes from the spinner's current selection.
        boolean isValid = true;

        // Vérifie le nom de la région
        if (regionInput.getText().toString().trim().isEmpty()) {
            // Shows the error on the field itself, and onClick returns before dismiss(), so the
            // dialog stays open for correction.
            regionInput.setError(getActivity().getResources().getString(R.string.missing_value));
            isValid = false;
        }

        return isValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.dialog_add_region, container);
        regionInput = baseView.findViewById(R.id.etRegion);
        countrySpinner = baseView.findViewById(R.id.spiPays);

        Button addColorDialogButton = baseView.findViewById(R.id.add_color_dialog_button);
        // Ajout d'un listener sur le bouton
        addColorDialogButton.setOnClickListener(this);

        // Entité courante
        Region region = (Region) entity;

        // Un id de pays a été défini dans le bundle
        Bundle bundle = getArguments();
        // A country id passed in the arguments wins over the edited region's own country. The
        // NO_ID default tells an absent key apart from a real id.
        if (bundle != null && bundle.getLong("KEY_COUNTRY_ID", NO_ID) != (NO_ID)) {
            countryId = bundle.getLong("KEY_COUNTRY_ID");
        } else if (region != null) {
            countryId = region.getCountryId();
        }

        // Must run after countryId is resolved, or the preselection in populateCountries has
        // nothing to match.
        populateCountries();

        // Si c'est une modification
        if (!isNew()) {
            // The name is stored upper-cased, so it is re-capitalized word by word for display.
            fillFields(region);
            // Edition du titre de la popup
            getDialog().setTitle(getActivity()
                    .getResources().getString(R.string.update_region));
        } else {
            // Edition du titre de la popup
            getDialog().setTitle(getActivity()
                    .getResources().getString(R.string.add_region));
        }

        return baseView;
    }

    @Override
    public void onClick(View v) {
        // Vérifie si les informations sont correctes
        if (!validateInput()) {
            // Invalid input returns before dismiss(), keeping the dialog open.
            return;
        }

        try {

            // Création de l'objet représentant la région
            Region region;

            // Si nous sommes en ajout
            if (isNew()) {
                // Instanciation d'une nouvelle région
                region = new Region();
            } else { // Mode modification
                // Modification de la région courante
                region = (Region) entity;
            }

            // Récupère le pays sélectionné dans le spinner
            Country country = ((WineApplication) getActivity().getApplication()).getDaoSession().getCountryDao().load(((Country) countrySpinner.getSelectedItem()).getId());
            // The country is re-read by id from the database rather than taken straight from the
            // spinner item.
            region.setCountry(country);

            // Récupère le nom de la région saisie
            region.setName(regionInput.getText().toString().toUpperCase().trim());

            // Sauvegarde en BDD de la région
            long regionId = ((WineApplication) getActivity().getApplication()).getDaoSession().getRegionDao().insertOrReplace(region);

            // Rafraichi la liste des régions pour le pays
            country.resetRegions();

            // Vérification que l'objet a bien été enregistré ou mis à jour
            if (regionId != -1) {
                // Si nous sommes en ajout, envoi d'un évènement d'ajout
                if (isNew()) {
                    // A save result of -1 is treated as failure and sent as onSaveFailed. Any
                    // other id fires added or updated, depending on isNew().
                    listener.onAdded(region);
                } else { // Sinon, c'est une modification
                    listener.onUpdated(region);
                }
            } else {
                // Sinon envoi d'un évènement d'erreur
                listener.onSaveFailed(region);
            }
        } catch (Exception e) {
            // On any exception the user gets a toast and the message is logged. The dialog is
            // still dismissed below and no listener event is sent.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.erreur_lors_de), Toast.LENGTH_SHORT).show();
            Logger.error(this.getClass(), e.getMessage());
        }

        // Fermeture de la popup
        dismiss();
    }

}
