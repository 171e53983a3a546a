package com.oh1.quatropaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oh1.quatropaper.Editor.EditorBottomFragment;
import com.oh1.quatropaper.Library.BottomBarFragment;
import com.oh1.quatropaper.PresetsDatabase.PresetRoomDataBase;

import data.PresetStore;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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

    /** The JSON of every stored preset in row order, read after the store's queued writes. */
    public static List<String> stored(Context context) throws Exception {
        return PresetStore.getInstance(context).executor.submit(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = PresetRoomDataBase.instance.query("SELECT JSONstring FROM PRESETS_TABLE ORDER BY PRESETS_COLUMN", null)) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0));
                }
            }
            return rows;
        }).get();
    }

    public static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Whether a text view under the view shows exactly this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
