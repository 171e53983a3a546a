/*
 * Drives MainActivity under Robolectric on a 360x640 dp screen with native graphics, so the drawn
 * pixels and the wallpaper bitmap hold real colours. Before each test the choreographer is paused
 * and the app singletons are cleared, then a fresh activity is built. Frames advance only through
 * idleFor, which steps the main looper in 16 ms slices. colors reads the gradient stops, top first
 * and then bottom, from quatroAnim. The tests compare those stops with what a click produced: the
 * wallpaper bitmap, the SAVED_WALLS recents in SettingsStore, or the preset extra of the started
 * editor intent.
 */
package com.oh1.quatropaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.oh1.quatropaper.Editor.EditorActivity;
import com.oh1.quatropaper.Library.LibraryActivity;

import data.Preset;

import java.time.Duration;
import java.util.List;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import ui.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    // Fresh singletons; the gradient animates forever: frames run only when a test moves the clock.
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // Store singletons left from an earlier test would carry that test's saved lists, while
        // setItNowSetsWallpaperAndAddsRecent expects SAVED_WALLS to start empty.
        TestSupport.resetSingletons();
    }

    // The start: MainActivity opens and its screen is written to target/screen.png.
    @Test
    public void starts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets 100 ms of main-looper time pass so layout and a frame run before the decor view is
        // drawn into the PNG; FileOutputStream fails if the target folder does not exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.screenshot("target/screen.png", activity.getWindow().getDecorView());
        assertNotNull(activity.findViewById(R.id.insta_wall));
    }

    /**
     * Returns only the activity, so a test that must destroy or recreate it builds the controller
     * itself, as sixStopsAnimateForever does.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    // Moves the clock frame by frame: one idleFor runs only the frames due at its end.
    static void idleFor(long millis) {
        // Each step is about one 60 Hz frame, and the loop rounds up: 100 gives seven steps (112
        // ms), 5100 gives 319 steps (5104 ms).
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    // Drawn colours may round differently from one machine to another.
    static void assertNear(int expected, int actual) {
        // Checks the four 8-bit channels from blue (shift 0) to alpha (shift 24), each within 3.
        // For example, 0xFFFF0000 against 0xFEFD0102 passes, because no channel differs by more
        // than 2.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals((expected >>> shift) & 0xFF, (actual >>> shift) & 0xFF, 3);
        }
    }

    private static int[] colors(MainActivity activity) {
        // Index 0 is the first top stop and index top.size() the first bottom one; with three
        // stops a side, shown[5] is the last bottom stop.
        List<GradeModel> top = activity.quatroAnim.getTopGrades();
        List<GradeModel> bottom = activity.quatroAnim.getBottomGrades();
        int[] colors = new int[top.size() + bottom.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (i < top.size() ? top.get(i) : bottom.get(i - top.size())).color;
        }
        return colors;
    }

    // Job 1: each of the six stops keeps changing, also after its first leg (at most 5 s) has
    // ended, until the screen is destroyed.
    @Test
    public void sixStopsAnimateForever() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        // 5100 ms is past the longest first leg, so the next second measures the legs that follow.
        idleFor(5100);
        int[] before = colors(activity);
        // Every stop must change within this second; a stop that halted after its first leg keeps
        // its colour and fails assertNotEquals.
        idleFor(1000);
        int[] after = colors(activity);
        assertEquals(6, after.length);
        for (int i = 0; i < 6; i++) {
            assertNotEquals("stop " + i, before[i], after[i]);
        }
        // After teardown the six animators, still reachable through the activity's fields, must
        // all report not running.
        controller.destroy();
        for (ValueAnimator animator : new ValueAnimator[] {activity.topAnimator0, activity.topAnimator1,
                activity.topAnimator2, activity.bottomAnimator0, activity.bottomAnimator1, activity.bottomAnimator2}) {
            assertFalse(animator.isRunning());
        }
    }

    // Job 2: set it now sets the drawn gradient; after the fade the wallpaper's colours join the recents.
    @Test
    public void setItNowSetsWallpaperAndAddsRecent() throws Exception {
        MainActivity activity = start();
        // A few frames lay out quatroAnim, so it has a width for the wallpaper bitmap.
        idleFor(100);
        activity.findViewById(R.id.insta_wall).performClick();
        // No frame runs between the click and this read, so these are the colours the click drew
        // into the wallpaper.
        int[] shown = colors(activity);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The bitmap is as wide as the gradient view, and its top-left pixel is the first top stop
        // within assertNear's rounding.
        assertEquals(activity.quatroAnim.getWidth(), wallpaper.getWidth());
        assertNear(shown[0], wallpaper.getPixel(0, 0));
        SettingsStore store = SettingsStore.getInstance(activity);
        // The recent is not there at once; it appears only after the fade, which the next second
        // of frames lets finish.
        assertEquals(0, store.getList("SAVED_WALLS").size());
        idleFor(1000);
        List<?> recents = store.getList("SAVED_WALLS");
        assertEquals(1, recents.size());
        WallpaperSettings recent = new WallpaperSettings();
        // Recents hold preset JSON strings, and parsing one back must give the first top stop and
        // the third bottom stop that were shown.
        recent.fromPreset(new Preset((String) recents.get(0)));
        assertEquals(shown[0], recent.topGrades.get(0).color);
        assertEquals(shown[5], recent.bottomGrades.get(2).color);
    }

    // Job 3: the editor opens on the colours on screen, as a main-screen start ("KMA").
    @Test
    public void editorOpensWithColoursOnScreen() throws Exception {
        MainActivity activity = start();
        idleFor(500);
        activity.findViewById(R.id.start_editor).performClick();
        // Read with no frame after the click, so these match the colours packed into the intent.
        int[] shown = colors(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as false here, so the click must set it.
        assertTrue(intent.getBooleanExtra("KMA", false));
        WallpaperSettings settings = new WallpaperSettings();
        // JSP carries a Preset parcelable that WallpaperSettings turns back into three top and
        // three bottom stops.
        settings.fromPreset(intent.getParcelableExtra("JSP"));
        for (int i = 0; i < 3; i++) {
            assertEquals(shown[i], settings.topGrades.get(i).color);
            assertEquals(shown[3 + i], settings.bottomGrades.get(i).color);
        }
    }

    // Job 4: the library opens.
    @Test
    public void libraryOpens() {
        MainActivity activity = start();
        // No idle is needed, because the shadow records the started intent when the click starts
        // the activity.
        activity.findViewById(R.id.start_library).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), intent.getComponent().getClassName());
    }

    // Job 5: About shows FragmentAbout in its dialog, and opens again after it was dismissed.
    @Test
    public void aboutOpensTwice() throws Exception {
        MainActivity activity = start();
        // The second round proves the dialog and its fragment are built again after a dismiss;
        // only that round's dialog is saved as a screenshot.
        for (int time = 0; time < 2; time++) {
            activity.findViewById(R.id.start_about).performClick();
            idleFor(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The fragment is found through the activity's support fragment manager by its
            // container id.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.about_fragment) instanceof FragmentAbout);
            if (time == 1) {
                TestSupport.screenshot("target/about.png", dialog.getWindow().getDecorView());
            }
            dialog.dismiss();
            // These frames let the dismissed dialog and its fragment go before the next click.
            idleFor(100);
        }
    }
}
