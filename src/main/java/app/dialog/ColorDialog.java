/*
 * Dialog for creating or renaming a color through a single text field. onCreateView binds the save
 * button and, in edit mode, fills the field and picks the title. onClick validates the name,
 * writes it into a new or the existing color, and saves it with insertOrReplace. It reports
 * onAdded or onUpdated, or onSaveFailed on an exception, and always dismisses after a valid
 * submit.
 */
package app.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.Color2;

import app.util.StringUtils;

public class ColorDialog extends EntityDialogFragment implements View.OnClickListener {
    private EditText colorInput;

    /**
     * Filled the form with current entity selected.
     *
     * @param entity a color
     */
    private void fillForm(Color2 entity) {
        colorInput.setText(StringUtils.capitalizeWords(entity.getName()));
    }

    /**
     * Validate form input data.
     *
     * @return Whether color form input data are valid.
     */
    private boolean validateInput() {
        boolean result = true;

        // A name made only of spaces is treated as missing.
        boolean missingValue = colorInput.getText().toString().trim().isEmpty();

        if (missingValue) {
            colorInput.setError(getActivity().getResources().getString(R.string.missing_value));
            result = false;
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_add_color, container);
        colorInput = view.findViewById(R.id.add_color_dialog_edit_text);
        (view.findViewById(R.id.add_color_dialog_button)).setOnClickListener(this);

        // isNew is true when no entity was set, which selects the add title and leaves the field
        // empty.
        if (!this.isNew()) {
            fillForm((Color2) this.entity);
            getDialog().setTitle(getActivity().getResources().getString(R.string.update_color));
        } else {
            getDialog().setTitle(getActivity().getResources().getString(R.string.add_color));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (validateInput()) {
            boolean success = true;
            // Declared outside the try block so the failure callback can receive it.
            Color2 color = null;

            try {
                if (isNew()) {
                    color = new Color2();
                }
                else {
                    // An existing color is changed in place, so the caller's instance sees the new
                    // name.
                    color = (Color2) entity;
                }

                // Names are stored upper-cased and trimmed and shown back title-cased by fillForm.
                String colorName = colorInput.getText().toString().toUpperCase().trim();
                color.setName(colorName);


                ((WineApplication) getActivity().getApplication()).getDaoSession().getColorDao().insertOrReplace(color);

                // The listener is called inside the try block, so an exception thrown by the
                // listener is also reported through onSaveFailed.
                if (isNew()) {
                    listener.onAdded(color);
                } else {
                    listener.onUpdated(color);
                }
            }
            catch (Exception e) {
                success = false;
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.e("Wine", String.valueOf(e.getMessage()));
            }

            if (!success) {
                listener.onSaveFailed(color);
            }

            // Runs after both success and failure, once validation has passed.
            dismiss();
        }
    }
}
