/*
 * Declares a saved-state registry owner with a registry getter.
 */
package state;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

public interface StateOwner extends SavedStateRegistryOwner {

    SavedStateRegistry getSavedStateRegistry();
}
