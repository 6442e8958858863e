/*
 * Shows a backup popup whose size label and result depend on an images checkbox. onCreate reads
 * the "tailles" int array, and onCreateView shows its first entry divided by 1000 as kilobytes.
 * Each checkbox click switches the label between that base size and the base plus the second
 * entry. The save button sends result code 3 or RESULT_OK to the target fragment, chosen by the
 * checkbox, then closes the popup.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;

/**
 * Popup de sauvegarde
 */
public class LocalSizeDialog extends DialogFragment
        implements View.OnClickListener {

    private Button saveButton;
    private TextView sizeLabel;
    private CheckBox imagesCheckBox;

    /**
     * Needs at least two entries: index 0 is always shown and index 1 is added when images are
     * included. A shorter array makes the label code throw.
     */
    private int[] sizes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because the first label text already uses sizes[0].
        sizes = getArguments().getIntArray("tailles");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.dialog_save_db, container);

        // Sauvegarde locale
        saveButton = baseView.findViewById(R.id.add_color_dialog_button);
        saveButton.setOnClickListener(this);

        // Cases à cocher
        imagesCheckBox = baseView.findViewById(R.id.chkImages);
        // The checkbox shares this listener so that onClick can refresh the size label on each
        // toggle.
        imagesCheckBox.setOnClickListener(this);

        // Taille
        sizeLabel = baseView.findViewById(R.id.tvTailleFichiers);
        // Integer division truncates, so a size of 2500 is shown as 2 Kb.
        sizeLabel.setText(getActivity().getResources().getString(R.string.taille_du_contenu) + " " + Long.toString(sizes[0] / 1000) + " Kb");

        // Edition du titre de la popup
        getDialog().setTitle(getActivity().getResources().getString(R.string.sauvegarder_base));

        return baseView;
    }


    @Override
    public void onClick(View view) {
        // Bouton d'ajout
        if (view.getId() == R.id.add_color_dialog_button) {
            // Récupère le fragment d'appel de la fenêtre
            Fragment targetFragment = getTargetFragment();

            // Si le fragment d'appel a bien été trouvé
            if (targetFragment != null) {
                // Inclusion des images
                if (imagesCheckBox.isChecked()) {
                    // Result code 3 means images are included, and RESULT_OK means they are not.
                    targetFragment.onActivityResult(getTargetRequestCode(), 3, null);
                } else {
                    targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                }
            }

            // Fermeture de la popup
            dismiss();
        }
        // Case à cocher
        else if (view.getId() == R.id.chkImages) {
            // A checkbox toggles itself before its click listener runs, so isChecked already gives
            // the new state.
            if (imagesCheckBox.isChecked()) {
                // The sum is taken before dividing: 1500 and 900 give 2400 / 1000, shown as 2 Kb.
                sizeLabel.setText(getActivity().getResources().getString(R.string.taille_du_contenu) + " " + Long.toString((sizes[0] + sizes[1]) / 1000) + " Kb");
            } else {
                sizeLabel.setText(getActivity().getResources().getString(R.string.taille_du_contenu) + " " + Long.toString(sizes[0] / 1000) + " Kb");
            }
        }
    }

}
