package state;

import u0.c_2;

/**
 * Lifecycle owner that also exposes the registry its saved state goes through.
 */
public interface StateOwner extends c_2 {

    androidx.savedstate.a_2 getSavedStateRegistry();
}
