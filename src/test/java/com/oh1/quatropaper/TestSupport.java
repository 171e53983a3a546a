package com.oh1.quatropaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.oh1.quatropaper.Editor.EditorBottomFragment;
import com.oh1.quatropaper.Library.BottomBarFragment;
import com.oh1.quatropaper.PresetsDatabase.PresetRoomDataBase;

import data.PresetStore;

import java.io.FileOutputStream;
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

    /**
     * Draws the views one over the other, at the first one's size, into a PNG at the path.
     */
    public static void screenshot(String path, View... layers) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(layers[0].getWidth(), layers[0].getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View layer : layers) {
            layer.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
