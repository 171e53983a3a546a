/*
 * Opens WallpaperSetActivity with a preset in the JSP extra and tries each row of the sheet tagged
 * WSS. Before each tap, both wallpapers are reset to a 1x1 bitmap. After the tap, a bitmap that is
 * not that same object shows which flags the row set. Each round also checks that SAVED_WALLS grew
 * by one and holds this preset's JSON first. A last round recreates the activity while the sheet
 * is open and checks that the restored sheet still sets the wallpaper.
 */
package com.oh1.quatropaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;

import data.Preset;

import java.util.Arrays;

import model.GradeModel;
import model.WallpaperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ui.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WallpaperSetActivityTest {

    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    // Job 24: the preset shows; each row of the sheet sets the wallpaper with its flags, then it joins the recents.
    @Test
    public void rowsSetWallpaperWithTheirFlagsAndAddRecent() throws Exception {
        WallpaperSettings settings = new WallpaperSettings();
        settings.name = "Test";
        // Red first at the top makes red the expected top-left pixel of any wallpaper the sheet
        // sets.
        settings.topGrades = Arrays.asList(new GradeModel(Color.RED, 0), new GradeModel(Color.BLUE, 1));
        settings.bottomGrades = Arrays.asList(new GradeModel(Color.GREEN, 0), new GradeModel(Color.YELLOW, 1));
        Preset preset = settings.toPreset();
        Intent intent = new Intent().putExtra("JSP", preset);
        ActivityController<WallpaperSetActivity> controller = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().visible();
        WallpaperSetActivity activity = controller.get();
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        int both = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        // Each row pairs a sheet row id with the flags it should set; both is system OR lock.
        int[][] rows = {{R.id.row_desktop, WallpaperManager.FLAG_SYSTEM}, {R.id.row_lockscreen, WallpaperManager.FLAG_LOCK}, {R.id.row_both, both}};
        Bitmap old = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < rows.length; i++) {
            // Resetting both flags to the same 1x1 bitmap before each tap means a bitmap still
            // identical to old marks a flag the row left alone.
            manager.setBitmap(old, null, true, both);
            activity.findViewById(R.id.button_set_wallpaper).performClick();
            // The sheet is shown through a fragment transaction, which runs only when the main
            // looper idles.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WSS");
            assertTrue(sheet.getDialog().isShowing());
            if (i == 0) {
                TestSupport.screenshot("target/set_wallpaper.png", activity.getWindow().getDecorView(),
                        sheet.getDialog().getWindow().getDecorView());
            }
            sheet.getDialog().findViewById(rows[i][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A tapped row must dismiss the sheet, so no fragment with that tag remains.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("WSS"));
            for (int flag : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                Bitmap set = shadowOf(manager).getBitmap(flag);
                // For example, after the lockscreen row the system flag must still hold old while
                // the lock flag must not.
                assertEquals("row " + i + " flag " + flag, (rows[i][1] & flag) != 0, set != old);
                if (set != old) {
                    MainActivityTest.assertNear(Color.RED, set.getPixel(0, 0));
                }
            }
            // A second of frames lets the recent be added after the fade.
            MainActivityTest.idleFor(1000);
            // The list grows to 1, 2 and 3 although the same preset is set each time, and index 0
            // always holds its JSON.
            assertEquals(i + 1, SettingsStore.getInstance(activity).getList("SAVED_WALLS").size());
            assertEquals(preset.json, SettingsStore.getInstance(activity).getList("SAVED_WALLS").get(0));
        }

        // The sheet, recreated with its screen (on rotation), still sets the wallpaper.
        activity.findViewById(R.id.button_set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity as a rotation would, so the sheet restored with it is
        // looked up again on the new activity.
        activity = controller.recreate().get();
        // The reset comes after recreate, so only the restored sheet's tap can change the system
        // wallpaper.
        manager.setBitmap(old, null, true, both);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WSS");
        sheet.getDialog().findViewById(R.id.row_desktop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != old);
    }
}
