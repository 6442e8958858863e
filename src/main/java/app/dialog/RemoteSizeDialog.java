package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.maximevaysse.winemanager.R;

/**
 * Popup de restauration
 */
public class RemoteSizeDialog extends DialogFragment
        implements View.OnClickListener {

    private Button restoreButton;
    private TextView sizeLabel;

    private int[] sizes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires "tailles" to hold at least two entries, because both are summed below.
        sizes = getArguments().getIntArray("tailles");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.dialog_restore_db, container);

        // Import
        restoreButton = baseView.findViewById(R.id.add_color_dialog_button);
        restoreButton.setOnClickListener(this);

        // Taille
        sizeLabel = baseView.findViewById(R.id.tvTailleFichiers);
        // Integer division by 1000 truncates. For example, 1500 + 2600 = 4100 shows as "4 Kb".
        sizeLabel.setText(getActivity().getResources().getString(R.string.taille_du_contenu) + " " + ((sizes[0] + sizes[1]) / 1000) + " Kb");

        // Edition du titre de la popup
        getDialog().setTitle(getActivity().getResources().getString(R.string.restaurer_base));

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
                // RESULT_OK is sent only for the restore button. Without a target the dialog
                // just closes.
                targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }

            // Fermeture de la popup
            dismiss();
        }
    }
}
