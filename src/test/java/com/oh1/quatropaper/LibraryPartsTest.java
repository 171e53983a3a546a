/*
 * Robolectric tests cover smaller library pieces: the theme tint of the checkbox in dialog_new, a
 * save and restore round trip through SavedStateController, and ViewUtils helpers. The test-only
 * Owner pairs its own LifecycleRegistry with a controller and exposes that controller's registry.
 * Its save() registers a provider holding one int under "n" and writes the controller's whole
 * state into a new bundle. That bundle is passed to the next Owner's restoreState, so saved state
 * carries through a chain of owners.
 */
package com.oh1.quatropaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;

import android.R.attr;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

import app.material.MaterialCheckBox;
import app.util.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import state.SavedStateController;
import state.StateOwner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    // Job 25: the "don't show again" box of dialog_new tints itself from the theme once attached.
    @Test
    public void checkBoxTintsWithMaterialThemeColors() {
        // A plain AppCompatActivity supplies the app theme the checkbox reads its colors from once
        // the layout is attached.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.dialog_new);
        MaterialCheckBox box = activity.findViewById(R.id.checkbox_dont_show);
        ColorStateList tint = box.getButtonTintList();
        // Light theme: colorControlActivated (colorSecondary #03DAC6), colorOnSurface black at 54 % and 38 % over white.
        assertEquals(0xFF03DAC6, tint.getColorForState(new int[] {attr.state_enabled, attr.state_checked}, 0));
        // Enabled and unchecked takes the 54 % color; any state without state_enabled takes the 38
        // % color, whether checked or not.
        assertEquals(0xFF757575, tint.getColorForState(new int[] {attr.state_enabled}, 0));
        assertEquals(0xFF9E9E9E, tint.getColorForState(new int[] {attr.state_checked}, 0));
        assertEquals(0xFF9E9E9E, tint.getColorForState(new int[0], 0));
    }

    /**
     * A minimal state owner whose lifecycle and saved-state registry both come from fields built
     * with itself as owner.
     */
    static class Owner implements StateOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateController controller = new SavedStateController(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return controller.registry.getSavedStateRegistry();
        }

        /**
         * Registers a provider under key that returns a bundle with value under "n", then saves
         * every provider and every restored entry into out.
         */
        Bundle save(String key, int value) {
            Bundle state = new Bundle();
            state.putInt("n", value);
            getSavedStateRegistry().registerSavedStateProvider(key, () -> state);
            Bundle out = new Bundle();
            controller.saveState(out);
            return out;
        }
    }

    // Job 25: restore then save keeps a provider's new bundle and an entry restored but not registered again.
    @Test
    public void savedStateKeepsProviderAndRestoredEntries() {
        Owner first = new Owner();
        // Restoring from null stands for a first launch with no saved state.
        first.controller.restoreState(null);
        first.save("kept", 1);
        Owner second = new Owner();
        // The second owner starts from a bundle holding kept=1 and again=2, then registers "again"
        // anew with value 3.
        second.controller.restoreState(first.save("again", 2));
        Bundle out = second.save("again", 3);
        Owner third = new Owner();
        // After the chain, "kept" is still 1 though the second owner never registered it, and
        // "again" is 3 because the live provider replaced the restored 2.
        third.controller.restoreState(out);
        assertEquals(1, third.getSavedStateRegistry().consumeRestoredStateForKey("kept").getInt("n"));
        assertEquals(3, third.getSavedStateRegistry().consumeRestoredStateForKey("again").getInt("n"));
    }

    // Job 25: ViewUtils' permission check gives -1 when denied, -2 when the app op is refused,
    // else 0; an anonymous class is named after its outer class; the clamps test min first.
    @Test
    public void viewUtilsRules() {
        Application app = RuntimeEnvironment.getApplication();
        String camera = Manifest.permission.CAMERA;
        // The permission is not granted yet, so the result is -1.
        assertEquals(-1, ViewUtils.checkOpPermission(app, camera));
        shadowOf(app).grantPermissions(camera);
        assertEquals(0, ViewUtils.checkOpPermission(app, camera));
        // Setting the camera app op to MODE_IGNORED for this uid and package makes the result -2
        // even though the permission is granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.permissionToOp(camera),
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, ViewUtils.checkOpPermission(app, camera));

        // The anonymous class's binary name is LibraryPartsTest$1, so the identity text starts
        // with it, then "{" and the hex identity hash, with no closing brace.
        Object anonymous = new Object() { };
        StringBuilder text = new StringBuilder();
        ViewUtils.appendObjectIdentity(anonymous, text);
        assertEquals("LibraryPartsTest$1{" + Integer.toHexString(System.identityHashCode(anonymous)), text.toString());
        // With min 3 above max 1: 5 is not below 3 but is above 1, so clampFloat gives 1; 2 is
        // below 3, so clampInt gives 3 before max is checked.
        assertEquals(1f, ViewUtils.clampFloat(5f, 3f, 1f), 0f);
        assertEquals(3, ViewUtils.clampInt(2, 3, 1));
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.requireNonNegative(-1));
    }
}
