package com.oh1.quatropaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oh1.quatropaper.Editor.EditorBottomFragment;
import com.oh1.quatropaper.Library.BottomBarFragment;
import com.oh1.quatropaper.PresetsDatabase.PresetRoomDataBase;

import data.PresetStore;

import java.util.concurrent.Callable;

import tools.ImagePicker;
import ui.SettingsStore;

/**
 * Shared by the tests: the app's singletons outlive one test's application, so each test starts
 * without them, and waits for work on the database threads.
 */
public final class TestSupport {

    public static void resetSingletons() {
        SettingsStore.instance = null;
        PresetStore.instance = null;
        PresetRoomDataBase.instance = null;
        ImagePicker.instance = null;
        EditorBottomFragment.instance = null;
        BottomBarFragment.instance = null;
    }

    /**
     * Runs the main looper until the condition holds (the database and LiveData work on their own
     * threads), failing after five seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
