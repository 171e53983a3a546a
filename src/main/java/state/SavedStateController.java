package state;

import android.os.Bundle;

import androidx.lifecycle.c_2;
import androidx.lifecycle.e_2;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

import java.util.Map;
import java.util.Objects;

/**
 * Reads the saved-state bundle back into the registry and writes it out again, always under the
 * same fixed bundle key.
 */
public final class SavedStateController {
    public final StateOwner owner;
    public final androidx.savedstate.a_2 registry;

    /**
     * Must run while the owner's lifecycle is still INITIALIZED, and only once per registry;
     * either violation throws IllegalStateException.
     */
    public void restoreState(Bundle savedState) {
        c_2 lifecycle = owner.a();
        if (((e_2) lifecycle).b != c_2.c_3.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        androidx.savedstate.a_2 registry = this.registry;
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null bundle means a fresh start, so the registry keeps nothing to restore.
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    /**
     * Previously restored entries are copied first, so keys whose provider was not registered
     * again still survive another save.
     */
    public void saveState(Bundle outState) {
        androidx.savedstate.a_2 registry = this.registry;
        Objects.requireNonNull(registry);
        Bundle state = new Bundle();
        Bundle savedState = registry.b;
        if (savedState != null) {
            state.putAll(savedState);
        }
        // Collect the bundle of every registered provider under its key
        m.b_2.d_2 iterator = registry.a_4.b();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Provider output goes in after the restored entries and replaces any restored bundle
            // with the same key.
            state.putBundle((String) entry.getKey(), ((androidx.savedstate.a_2.b_2) entry.getValue()).a());
        }
        outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
    }

    public SavedStateController(StateOwner stateOwner) {
        owner = stateOwner;
        registry = new androidx.savedstate.a_2();
    }
}
