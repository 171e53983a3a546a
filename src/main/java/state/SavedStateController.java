package state;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryController;

/**
 * Reads the saved-state bundle back into the registry and writes it out again, always under the
 * same fixed bundle key.
 */
public final class SavedStateController {
    public final StateOwner owner;
    public final SavedStateRegistryController registry;

    /**
     * Must run while the owner's lifecycle is still INITIALIZED, and only once per registry;
     * either violation throws IllegalStateException.
     */
    public void restoreState(Bundle savedState) {
        // A null bundle means a fresh start, so the registry keeps nothing to restore.
        registry.performRestore(savedState);
    }

    /**
     * Previously restored entries are copied first, so keys whose provider was not registered
     * again still survive another save.
     */
    public void saveState(Bundle outState) {
        // Collect the bundle of every registered provider under its key
        // Provider output goes in after the restored entries and replaces any restored bundle
        // with the same key.
        registry.performSave(outState);
    }

    public SavedStateController(StateOwner stateOwner) {
        owner = stateOwner;
        registry = SavedStateRegistryController.create(stateOwner);
    }
}
