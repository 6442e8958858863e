package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;
import com.maximevaysse.winemanager.WineApplication;

import app.db.entity.Bottle;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup de retrait d'une bouteille
 */
public class ArchiveBottleDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * The same id is used for the confirm button in both layouts.
     */
    private Button confirmButton;
    private Button cancelButton;
    private Spinner quantitySpinner;

    private long bottleId;
    private Bottle bottle;

    /**
     * Remplit la liste des quantités du spinner
     */
    private void populateQuantities() {
        List<String> quantities = new ArrayList<>();

        // Offers 1..rating, so the chosen quantity never exceeds the stored count. For example, a
        // rating of 3 gives "1", "2", "3".
        for (int i = 1; i <= bottle.getRating(); i++) {
            quantities.add(Integer.toString(i));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.spinner_custom,
                quantities);

        quantitySpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and carry "id", or this throws.
        bottleId = getArguments().getLong("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Récupération de la bouteille
        bottle = ((WineApplication) getActivity()
                .getApplication()).getDaoSession().getBottleDao().load(bottleId);

        // Si la bouteille est introuvable
        if (bottle == null) {
            // Fin du traitement
            dismiss();
            // Returning no view after dismiss() ends the dialog when the bottle no longer exists.
            return null;
        }


        // Si la bouteille à plusieurs unités
        View baseView;

        // Only the multi-unit layout has a spinner. For a single unit quantitySpinner stays null,
        // and onClick reads it only in the rating > 1 branch.
        if (bottle.getRating() > 1) {
            // Définition de la vue du pemier conteneur
            baseView = inflater.inflate(R.layout.dialog_remove_multiple_bottles, container);

            // Récupération du Spinner
            quantitySpinner = baseView.findViewById(R.id.bottle_quantity);

            // Remplissage de la liste
            populateQuantities();
        } else {
            // Définition de la vue pour la quantité unique
            baseView = inflater.inflate(R.layout.dialog_remove_bottle, container);
        }

        // Confirmer
        confirmButton = baseView.findViewById(R.id.add_color_dialog_button);
        // Ajout d'un listener sur le bouton
        confirmButton.setOnClickListener(this);

        // Annuler
        cancelButton = baseView.findViewById(R.id.btnAnnuler);
        // Ajout d'un listener sur le bouton
        cancelButton.setOnClickListener(this);

        // Edition du titre de la popup
        getDialog().setTitle(StringUtils.capitalizeWords(bottle.getName()));

        return baseView;
    }

    @Override
    public void onClick(View v) {
        // Récupère le fragment d'appel de la fenêtre
        Fragment targetFragment = getTargetFragment();

        // Si le fragment d'appel a bien été trouvé
        if (targetFragment != null) {
            // The cancel button falls through to dismiss() without sending a result. Nothing is
            // sent either when no target fragment is set.
            try {
                // Bouton confirmer
                if (v.getId() == R.id.add_color_dialog_button) {

                    // Si la quantité boutteille était supérieur à 1
                    if (bottle.getRating() > 1) {

                        // Subtracts the chosen quantity. For example, a rating of 5 with "2"
                        // selected leaves 3.
                        bottle.setRating(bottle.getRating() - Integer.parseInt(quantitySpinner.getSelectedItem().toString()));

                        // Retire la quantité de la bouteille au stock
                        if (bottle.getRating() == 0) {
                            bottle.setConsumed(true);
                            bottle.setShelf(null);
                            targetFragment.onActivityResult(getTargetRequestCode(), -90, null);
                        } else {
                            // Si la quantité sélectionnée est de 1
                            if (Integer.parseInt(quantitySpinner.getSelectedItem().toString()) == 1) {
                                // Result code -70 when exactly one unit was taken, -50 for
                                // several.
                                targetFragment.onActivityResult(getTargetRequestCode(), -70, null);
                            } else {
                                targetFragment.onActivityResult(getTargetRequestCode(), -50, null);
                            }
                        }
                    } else {
                        // A single unit is marked consumed and taken off its shelf. The target
                        // gets -90.
                        bottle.setConsumed(true);
                        bottle.setShelf(null);
                        targetFragment.onActivityResult(getTargetRequestCode(), -90, null);
                    }

                    // Enregistrement de la bouteille
                    ((WineApplication) getActivity().getApplication()).getDaoSession().getBottleDao().save(bottle);
                }
            } catch (Exception e) {
                // Any exception in the confirm path reports -1 to the target.
                targetFragment.onActivityResult(getTargetRequestCode(), -1, null);
            }

        }

        // Fermeture de la popup
        dismiss();
    }

}
