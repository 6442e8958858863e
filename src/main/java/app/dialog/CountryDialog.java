/*
 * Dialog for creating or renaming a country through a single text field. onCreateView binds the
 * save button and, in edit mode, fills the field and picks the title. onClick validates the name,
 * writes it into a new or the existing country, and saves it with insertOrReplace. It reports
 * onAdded or onUpdated, or logs and reports onSaveFailed on an exception, then dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.Country;

import app.util.Logger;
import app.util.StringUtils;

public class CountryDialog extends EntityDialogFragment implements View.OnClickListener {
    private EditText countryInput;

    /**
     * Filled the form with current entity selected.
     *
     * @param entity a country
     */
    private void fillForm(Country entity) {
        countryInput.setText(StringUtils.capitalizeWords(entity.getName()));
    }

    /**
     * Validate form input data.
     *
     * @return Whether country form input data are valid.
     */
    private boolean validateInput() {
        boolean result = true;

        // Input made only of spaces counts as missing.
        boolean missingValue = countryInput.getText().toString().trim().isEmpty();

        if (missingValue) {
            countryInput.setError(getActivity().getResources().getString(R.string.missing_value));
            result = false;
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_add_country, container);
        countryInput = view.findViewById(R.id.etPays);
        (view.findViewById(R.id.add_color_dialog_button)).setOnClickListener(this);

        // No entity means add mode, with an empty field and the add title.
        if (!this.isNew()) {
            fillForm((Country) this.entity);
            getDialog().setTitle(getActivity().getResources().getString(R.string.update_country));
        } else {
            getDialog().setTitle(getActivity().getResources().getString(R.string.add_country));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (validateInput()) {
            // Kept outside the try block so the catch block can pass it to onSaveFailed.
            Country country = null;

            try {
                if (isNew()) {
                    country = new Country();
                } else {
                    // An existing country is edited in place.
                    country = (Country) entity;
                }

                // The name is upper-cased and trimmed before saving.
                country.setName((countryInput.getText().toString().toUpperCase().trim()));

                ((WineApplication) getActivity().getApplication()).getDaoSession().getCountryDao().insertOrReplace(country);

                // The listener runs inside the try block, so its own exceptions end in
                // onSaveFailed as well.
                if (isNew()) {
                    listener.onAdded(country);
                } else {
                    listener.onUpdated(country);
                }
            } catch (Exception e) {
                Logger.error(getClass(), e.getMessage());

                listener.onSaveFailed(country);
            }

            // Dismissed after both success and failure, once validation has passed.
            dismiss();
        }
    }
}
