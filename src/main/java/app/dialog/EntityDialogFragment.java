/*
 * Base for the entity dialogs. It holds the entity being edited or deleted, where null means a new
 * one, and the listener that receives the results. The host sets both before showing the dialog.
 * NO_ID is the -1 value used for an absent id.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;

public abstract class EntityDialogFragment extends DialogFragment {
    public static final Long NO_ID = -1L;
    protected EntityListener listener;
    protected Object entity;

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    /**
     * Subclasses use this to choose between a new instance and an in-place edit, and between
     * onAdded and onUpdated.
     */
    protected boolean isNew() {
        return entity == null;
    }

    public void setListener(EntityListener listener) {
        this.listener = listener;
    }

    /**
     * Callback interface implemented by the host screen
     * to respond to the entity dialog actions
     */
    public interface EntityListener {
        void onAdded(Object entity);
        void onUpdated(Object entity);
        void onSaveFailed(Object entity);
        void onDeleted(Object entity);
        void onDeleteFailed(Object entity);
    }
}
