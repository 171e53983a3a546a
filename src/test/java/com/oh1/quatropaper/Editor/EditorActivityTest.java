/*
 * Robolectric tests that drive EditorActivity through its real views. Each test opens the editor
 * with open on a preset passed in the intent, then taps, drags and fills dialogs. It checks the
 * preview's two lists, the recycler's rows and swatches, and the rows saved through PresetStore.
 * Nearly every action is followed by idle, which drains the main looper so posted work and
 * fragment transactions land before the assertions run. PresetStore and ImagePicker hold static
 * instances, so each test starts from TestSupport.resetSingletons.
 */
package com.oh1.quatropaper.Editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar;

import com.oh1.quatropaper.R;
import com.oh1.quatropaper.TestSupport;
import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.PictureFormat;

import data.Preset;
import data.PresetStore;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import model.GradeModel;
import model.WallpaperSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * NATIVE graphics makes bitmaps and drawing real, so pixels and screenshots carry colour. The
 * qualifiers fix a 360 by 640 dp screen, so rows, sliders and handles lay out at known sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditorActivityTest {
    // Colours whose HSL survives the sheets' whole-number HSL unchanged.
    static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;
    /**
     * Every constant has saturation 100 and lightness 50 and differs only in hue: RED 0, YELLOW
     * 60, GREEN 120, CYAN 180, BLUE 240, MAGENTA 300. A hue shift therefore gives exactly hsl(hue,
     * 50).
     */
    static final int YELLOW = 0xFFFFFF00, CYAN = 0xFF00FFFF, MAGENTA = 0xFFFF00FF;
    /**
     * TOP has three stops and BOTTOM two, so the lists can be told apart by length as well as by
     * colour.
     */
    static final int[] TOP = {RED, GREEN, BLUE}, BOTTOM = {YELLOW, CYAN};

    EditorActivity activity;

    @Before
    public void reset() {
        // Runs before every test, so no store or picker instance survives from an earlier test.
        TestSupport.resetSingletons();
    }

    // Job 12: the editor opens on the given preset: preview, two tabs, the selected tab's stops.
    @Test
    public void opensOnPreset() throws Exception {
        open(false, TOP, BOTTOM);
        assertArrayEquals(TOP, colors(activity.gradePreview.getTopGrades()));
        assertArrayEquals(BOTTOM, colors(activity.gradePreview.getBottomGrades()));
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Top", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Bottom", activity.tabLayout.getTabAt(1).getText().toString());
        // The recycler shows one row per stop plus a footer that holds the add button, so three
        // stops give four children.
        assertEquals(TOP.length + 1, recycler().getChildCount());
        // spot reads a row's card background, so GREEN at position 1 shows that the rows follow
        // the list's order.
        assertEquals(GREEN, spot(1));
        TestSupport.screenshot("target/editor.png", activity.getWindow().getDecorView());
        // Selecting the second tab switches the recycler to the bottom list, so it shows two stops
        // plus the footer.
        activity.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(BOTTOM.length + 1, recycler().getChildCount());
        assertEquals(CYAN, spot(1));
    }

    // Job 13: the picker sheet's seek bar, random and duplicate change the tapped stop.
    @Test
    public void pickerChangesStop() throws Exception {
        open(false, TOP, BOTTOM);
        // Tapping the swatch of row 1 opens the picker sheet tagged COLOR_PICKER for that stop.
        row(1).colorCard.performClick();
        idle();
        ColorPickerBottomSheet sheet = (ColorPickerBottomSheet) fragment("COLOR_PICKER");
        ((HSLColorPickerSeekBar) sheet.requireView().findViewById(R.id.color_picker_hue_seekbar)).setProgress(240);
        // Hue 240 on GREEN, which has saturation 100 and lightness 50, gives exactly BLUE, in both
        // the preview's list and the row's swatch.
        idle();
        assertEquals(BLUE, activity.gradePreview.getTopGrades().get(1).color);
        assertEquals(BLUE, spot(1));
        TestSupport.screenshot("target/picker.png", sheet.requireDialog().getWindow().getDecorView());
        sheet.requireView().findViewById(R.id.button_random_color).performClick();
        idle();
        // The random colour is read from the activity's own list and then must match both the
        // swatch and, after duplicating, two entries in the preview.
        int random = activity.topGrades.get(1).color;
        assertNotEquals(BLUE, random);
        assertEquals(random, spot(1));
        sheet.requireView().findViewById(R.id.button_duplicate).performClick();
        idle();
        // Duplicate inserts a copy right after the tapped stop: four stops, with the random colour
        // at positions 1 and 2.
        assertArrayEquals(new int[]{RED, random, random, BLUE}, colors(activity.gradePreview.getTopGrades()));
        assertEquals(random, spot(2));
    }

    // Job 14: dragging a stop's slider moves its position.
    @Test
    public void sliderMovesPosition() throws Exception {
        open(false, TOP, BOTTOM);
        // The slider of row 0 belongs to RED, which starts at position 0.
        View slider = row(0).positionSlider;
        float y = slider.getHeight() / 2f;
        // Press at the slider's middle, drag to its last pixel and release there; the stop ending
        // at 1 within 0.001 shows the right end maps to position 1.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() - 1, y);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 1, y);
        idle();
        assertEquals(1f, activity.gradePreview.getTopGrades().get(0).position, 0.001f);
    }

    // Job 15: remove is refused at two stops with a message; the footer button adds a shown row.
    @Test
    public void removeAndAddStops() throws Exception {
        open(false, TOP, BOTTOM);
        // Removing row 0 of three stops leaves GREEN and BLUE.
        row(0).itemView.findViewById(R.id.button_remove_color).performClick();
        idle();
        assertArrayEquals(new int[]{GREEN, BLUE}, colors(activity.gradePreview.getTopGrades()));
        // At two stops a removal is refused: the list keeps its size and the message appears in
        // the window.
        row(0).itemView.findViewById(R.id.button_remove_color).performClick();
        idle();
        assertEquals(2, activity.topGrades.size());
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "At least two colours are needed"));
        // With two stops, adapter position 2 is the footer; its add button appends a third stop,
        // whose colour row 2 shows.
        recycler().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.button_add_color).performClick();
        idle();
        assertEquals(3, activity.gradePreview.getTopGrades().size());
        assertEquals(activity.topGrades.get(2).color, spot(2));
        // A second tap on a row's remove button, while that row is going, removes nothing more.
        recycler().findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.button_add_color).performClick();
        idle();
        // Adding first brings the list to four stops, so one removal leaves three, and the
        // assertion tells one removal from two.
        View remove = row(0).itemView.findViewById(R.id.button_remove_color);
        remove.performClick();
        remove.performClick();
        idle();
        assertEquals(3, activity.topGrades.size());
    }

    // Job 16: dragging a stop by its handle moves it down the list.
    @Test
    public void dragReordersStops() throws Exception {
        open(false, TOP, BOTTOM);
        View item = row(0).itemView;
        View handle = item.findViewById(R.id.drag_handle);
        // The handle's centre is shifted by the row's own offset into recycler coordinates,
        // because the touches go to the recycler rather than to the handle.
        float x = item.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = item.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(recycler(), MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a fifth of a row height each carry the drag 1.2 rows down, with idle
        // between steps so each move is processed before the next.
        for (int step = 1; step <= 6; step++) {
            touch(recycler(), MotionEvent.ACTION_MOVE, x, y + step * item.getHeight() / 5f);
            idle();
        }
        touch(recycler(), MotionEvent.ACTION_UP, x, y + 6 * item.getHeight() / 5f);
        idle();
        // RED has moved one place down and GREEN up, in both the preview's list and the rows.
        assertArrayEquals(new int[]{GREEN, RED, BLUE}, colors(activity.gradePreview.getTopGrades()));
        assertEquals(RED, spot(1));
    }

    // Job 17: rotate flips the orientation and tab labels; switch swaps the lists.
    @Test
    public void transformMenuRotatesAndSwitches() throws Exception {
        open(false, TOP, BOTTOM);
        // Rotate makes the preview horizontal, and the tabs are relabelled Left and Right.
        menu(R.id.bottom_transform, R.id.bottom_fragment_rotate);
        assertTrue(activity.gradePreview.getOrientation().isHorizontal());
        assertEquals("Left", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Right", activity.tabLayout.getTabAt(1).getText().toString());
        // Switch swaps the two lists, and the first tab, still selected, now shows the former
        // bottom list.
        menu(R.id.bottom_transform, R.id.bottom_fragment_switch);
        assertArrayEquals(BOTTOM, colors(activity.gradePreview.getTopGrades()));
        assertArrayEquals(TOP, colors(activity.gradePreview.getBottomGrades()));
        assertEquals(BOTTOM.length + 1, recycler().getChildCount());
    }

    // Job 18: the adjust sheet shifts every colour of both lists; reset returns them.
    @Test
    public void adjustShiftsAllColoursAndResets() throws Exception {
        open(false, TOP, BOTTOM);
        // The first setting of progress 200 turns every hue by +20, which makes 180 the no-shift
        // point. For example, RED goes from 0 to 20, BLUE from 240 to 260 and CYAN from 180 to
        // 200.
        AdjustBottomSheet sheet = adjust(R.id.adjust_hue_seekbar, 200);
        assertArrayEquals(new int[]{hsl(20, 50), hsl(140, 50), hsl(260, 50)}, colors(activity.gradePreview.getTopGrades()));
        assertArrayEquals(new int[]{hsl(80, 50), hsl(200, 50)}, colors(activity.gradePreview.getBottomGrades()));
        assertEquals(hsl(20, 50), spot(0));
        TestSupport.screenshot("target/adjust.png", sheet.requireDialog().getWindow().getDecorView());
        // Reset restores every stop of both lists to its colour from before the sheet opened.
        sheet.requireView().findViewById(R.id.button_adjust_reset).performClick();
        idle();
        assertArrayEquals(TOP, colors(activity.gradePreview.getTopGrades()));
        assertArrayEquals(BOTTOM, colors(activity.gradePreview.getBottomGrades()));
    }

    // Rules of adjustColors: the hue wraps past 360 and below 0; saturation is clamped to 0..100.
    @Test
    public void adjustWrapsHueAndClampsSaturation() throws Exception {
        int maroon = 0xFF800000, grey = 0xFF404040; // lightness 25: saturation shows its clamp
        open(false, new int[]{RED, MAGENTA}, new int[]{maroon, grey});
        // Progress 0 is 180 below the neutral point: RED at hue 0 minus 180 wraps to 180, which is
        // CYAN.
        adjust(R.id.adjust_hue_seekbar, 0);
        assertEquals(CYAN, activity.topGrades.get(0).color);
        // Progress 360 is 180 above neutral: MAGENTA at hue 300 plus 180 gives 480, which wraps to
        // 120, GREEN.
        adjust(R.id.adjust_hue_seekbar, 360);
        assertEquals(GREEN, activity.topGrades.get(1).color);
        // Back at the neutral 180, so the saturation checks that follow are not mixed with a hue
        // shift.
        adjust(R.id.adjust_hue_seekbar, 180);
        // Maroon already has full saturation and the grey none, so the bar's two ends leave each
        // of them unchanged only because saturation is clamped to 0..100.
        adjust(R.id.adjust_saturation_seekbar, 100);
        assertEquals(maroon, activity.bottomGrades.get(0).color);
        adjust(R.id.adjust_saturation_seekbar, 0);
        assertEquals(grey, activity.bottomGrades.get(1).color);
    }

    // Job 19: keep inserts a new preset, keeping again under that name updates its row; share copies JSON.
    @Test
    public void keepMenuKeepsAndShares() throws Exception {
        open(false, TOP, BOTTOM);
        // The first keep under a new name inserts a row and shows the confirmation.
        keep("Dawn");
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "Added to library"));
        menu(R.id.bottom_transform, R.id.bottom_fragment_rotate);
        // Keeping again under the same name updates the existing row: one row remains, and it now
        // holds the rotated, horizontal state.
        keep("Dawn");
        List<JSONObject> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("Dawn", rows.get(0).getString("Name"));
        assertTrue(rows.get(0).getBoolean("Horizontal"));
        menu(R.id.bottom_keep, R.id.bottom_fragment_share);
        // Share puts exactly the JSON that buildPreset produces for the current name onto the
        // clipboard.
        assertEquals(activity.buildPreset("Dawn").toJson(), TestSupport.clip(activity));
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "Code copied to clipboard"));
        // Opened without a preset, the editor keeps a new one.
        activity = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        idle();
        keep("Fresh");
        // The second stored row is the one kept from the editor opened without a preset.
        assertEquals("Fresh", rows().get(1).getString("Name"));
    }

    // Rule of the name dialog: 1..20 characters are kept, longer or empty input takes the placeholder.
    @Test
    public void nameRule() throws Exception {
        open(true, TOP, BOTTOM);
        // The 21-character name is too long, so the placeholder, the current name Sunset, is used
        // and row 1 is inserted. The 20-character name adds row 2 and becomes the preset name. The
        // empty entry falls back to that name and updates row 2, so only two rows remain.
        keep("abcdefghijklmnopqrstu");
        keep("abcdefghijklmnopqrst");
        keep("");
        List<JSONObject> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("Sunset", rows.get(0).getString("Name"));
        assertEquals("abcdefghijklmnopqrst", rows.get(1).getString("Name"));
        assertEquals("abcdefghijklmnopqrst", activity.presetName);
    }

    // Job 20: import (bad code refused, good taken), pick an image, take a photo; outside closes the camera.
    @Test
    public void loadMenuImportsPicksAndPhotographs() throws Exception {
        open(false, TOP, BOTTOM);
        menu(R.id.bottom_import, R.id.bottom_fragment_import);
        ui.ImportDialogFragment dialog = (ui.ImportDialogFragment) fragment("IMP");
        dialog.inputEditText.setText("{\"Name\": \"Bad\"}");
        positive(dialog);
        // JSON that lacks the orientation and grade lists is refused with a field error, and the
        // dialog stays open.
        assertEquals("Invalid code", dialog.inputLayout.getError().toString());
        WallpaperSettings good = settings("Good", new int[]{CYAN, MAGENTA}, new int[]{RED, BLUE});
        dialog.inputEditText.setText(good.toJson());
        // A complete code closes the dialog and loads its name and both lists into the editor.
        positive(dialog);
        assertNull(fragment("IMP"));
        assertEquals("Good", activity.presetName);
        assertArrayEquals(new int[]{RED, BLUE}, colors(activity.gradePreview.getBottomGrades()));

        menu(R.id.bottom_import, R.id.bottom_fragment_pick);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick delivers no data and leaves the lists as they were.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertArrayEquals(new int[]{RED, BLUE}, colors(activity.gradePreview.getBottomGrades()));
        menu(R.id.bottom_import, R.id.bottom_fragment_pick);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick request asks for any image type.
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // Robolectric's MediaStore serves every image as a blank (transparent) bitmap.
        assertArrayEquals(new int[]{0, 0, 0}, colors(activity.gradePreview.getTopGrades()));
        // The bottom edge gives three transparent stops as well, the same as the top.
        assertArrayEquals(new int[]{0, 0, 0}, colors(activity.gradePreview.getBottomGrades()));

        menu(R.id.bottom_import, R.id.bottom_fragment_photo);
        Fragment camera = fragment("CAM");
        assertSame(activity.findViewById(R.id.camera_container), camera.requireView().getParent());
        // No real camera runs under Robolectric, so the view's listener list is read by reflection
        // and the editor's listener is called directly.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        List<CameraListener> heard = (List<CameraListener>) listeners.get(camera.requireView().findViewById(R.id.cameraView));
        // The picture is 3 pixels wide: the top row is all BLUE and the bottom row is RED, GREEN,
        // RED. Sampling at x 0, 1 and 2 gives top stops BLUE, BLUE, BLUE and bottom stops RED,
        // GREEN, RED.
        heard.get(0).onPictureTaken(picture(png(BLUE, BLUE, BLUE, RED, GREEN, RED)));
        // The bitmap is decoded on another thread, so the test polls until the first top stop
        // turns BLUE before checking the bottom list.
        TestSupport.waitFor(() -> activity.topGrades.get(0).color == BLUE);
        assertArrayEquals(new int[]{RED, GREEN, RED}, colors(activity.gradePreview.getBottomGrades()));
        // Tapping the area around the camera removes the camera fragment.
        camera.requireView().findViewById(R.id.camera_background).performClick();
        idle();
        assertNull(fragment("CAM"));
    }

    // Job 21: new asks first, then generates; with "don't show again" ticked later taps generate at once.
    @Test
    public void newAsksUnlessToldNotTo() throws Exception {
        open(false, TOP, BOTTOM);
        // The first tap on new shows the confirmation dialog tagged DN, and its positive button
        // generates fresh lists.
        click(R.id.bottom_fragment_new);
        positive((DialogFragment) fragment("DN"));
        assertEquals(3, activity.gradePreview.getTopGrades().size());
        assertFalse(colors(activity.topGrades)[0] == RED && colors(activity.topGrades)[1] == GREEN);
        click(R.id.bottom_fragment_new);
        Dialog dialog = ((DialogFragment) fragment("DN")).requireDialog();
        TestSupport.screenshot("target/new.png", dialog.getWindow().getDecorView());
        // Ticking "don't show again" and then pressing the negative button stores the choice
        // without generating, so the colours read next are still the earlier ones.
        dialog.findViewById(R.id.checkbox_dont_show).performClick();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        int[] kept = colors(activity.topGrades);
        click(R.id.bottom_fragment_new);
        assertNull(fragment("DN"));
        // No dialog appears this time, and the top list changes at once.
        assertFalse(java.util.Arrays.equals(kept, colors(activity.gradePreview.getTopGrades())));
    }

    // Job 22: tapping the preview opens WallpaperSetActivity with the edited preset.
    @Test
    public void previewOpensWallpaperSet() throws Exception {
        open(false, TOP, BOTTOM);
        // Removing the first stop beforehand shows that the preset handed on carries the edited
        // lists, not the opening ones.
        row(0).itemView.findViewById(R.id.button_remove_color).performClick();
        click(R.id.quatrograde_preview_container);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), next.getComponent().getClassName());
        WallpaperSettings shown = new WallpaperSettings();
        // The JSP extra holds the Preset as a Parcelable, and fromPreset reads back its name and
        // lists.
        shown.fromPreset((Preset) next.getParcelableExtra("JSP"));
        assertEquals("Sunset", shown.name);
        assertArrayEquals(new int[]{GREEN, BLUE}, colors(shown.topGrades));
    }

    // Job 23: back closes the camera if it is open, else leaves the editor.
    @Test
    public void backClosesCameraThenLeaves() throws Exception {
        open(false, TOP, BOTTOM);
        menu(R.id.bottom_import, R.id.bottom_fragment_photo);
        // The first back press only closes the camera, and the activity stays open.
        back();
        assertNull(fragment("CAM"));
        assertFalse(activity.isFinishing());
        // With the camera closed, the next back press finishes the editor.
        back();
        assertTrue(activity.isFinishing());
    }

    /**
     * Passes the preset named Sunset under JSP and the randomizing flag under KMA. setup runs
     * create, start and resume, and visible attaches the window so the views lay out and can be
     * tapped.
     */
    void open(boolean randomizing, int[] top, int[] bottom) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        intent.putExtra("JSP", settings("Sunset", top, bottom).toPreset());
        intent.putExtra("KMA", randomizing);
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
        idle();
    }

    static WallpaperSettings settings(String name, int[] top, int[] bottom) {
        WallpaperSettings settings = new WallpaperSettings();
        settings.name = name;
        settings.topGrades = grades(top);
        settings.bottomGrades = grades(bottom);
        return settings;
    }

    static List<GradeModel> grades(int[] colors) {
        List<GradeModel> grades = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            // Stops are spaced evenly from 0 to 1; three colours give positions 0, 0.5 and 1.
            // Callers pass at least two colours, since one colour would divide 0 by 0 and give a
            // NaN position.
            grades.add(new GradeModel(colors[i], i / (float) (colors.length - 1)));
        }
        return grades;
    }

    static int[] colors(List<GradeModel> grades) {
        return grades.stream().mapToInt(grade -> grade.color).toArray();
    }

    /**
     * Builds a fully saturated colour from a whole-number hue and a lightness given in percent.
     */
    static int hsl(int hue, int lightness) {
        return ColorUtils.HSLToColor(new float[]{hue, 1f, lightness / 100f});
    }

    /**
     * Runs every task queued on the main looper, including posted view work and fragment
     * transactions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    RecyclerView recycler() {
        return activity.findViewById(R.id.grades_recycler);
    }

    /**
     * Returns null for an adapter position that is not laid out, so callers only ask for rows on
     * screen.
     */
    ColorListAdapter.ColorItemViewHolder row(int position) {
        return (ColorListAdapter.ColorItemViewHolder) recycler().findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the colour the row's card actually shows, not the colour held in the list.
     */
    int spot(int position) {
        return row(position).colorCard.getCardBackgroundColor().getDefaultColor();
    }

    Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Presses the dialog's positive button, then idles so the dismissal and its effects complete.
     */
    static void positive(DialogFragment dialog) {
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Taps a bottom bar entry, then the item of the popup menu it shows.
    void menu(int entry, int item) {
        click(entry);
        // The popup's content view may be the ListView itself or a container around it, so find
        // searches down for it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : find(content, ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks every entry whose menu item id matches; when no entry matches, the popup is
            // left as it is.
            if (((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == item) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        idle();
    }

    AdjustBottomSheet adjust(int bar, int progress) {
        // The adjust sheet is opened only if it is not already showing, so successive calls move
        // the bars of the same sheet.
        if (fragment("ADJ") == null) {
            click(R.id.bottom_adjust);
        }
        AdjustBottomSheet sheet = (AdjustBottomSheet) fragment("ADJ");
        ((HSLColorPickerSeekBar) sheet.requireView().findViewById(bar)).setProgress(progress);
        idle();
        return sheet;
    }

    /**
     * Opens the name dialog from the keep menu, enters the name and confirms it.
     */
    void keep(String name) throws Exception {
        menu(R.id.bottom_keep, R.id.bottom_fragment_keep);
        NameDialog dialog = (NameDialog) fragment("DSN");
        dialog.nameEdit.setText(name);
        positive(dialog);
        // The store's executor has one thread, so waiting on an empty task returns only after
        // every write queued before it has run.
        PresetStore.getInstance(activity).executor.submit(() -> { }).get();
    }

    /**
     * Parses each JSON string that TestSupport.stored returns, in the order it returns them.
     */
    static List<JSONObject> rows() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (String json : TestSupport.stored(RuntimeEnvironment.getApplication())) {
            rows.add(new JSONObject(json));
        }
        return rows;
    }

    /**
     * Sends a key-down and then a key-up, so the activity receives a complete back press.
     */
    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta keys, whose down time and event time are both now.
        // It is recycled after dispatch, because dispatchTouchEvent handles it synchronously.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // A 3x2 picture: its top row, then its bottom row.
    static byte[] png(int... pixels) {
        // createBitmap reads the pixels row by row, so with width 3 and height 2 the first three
        // values form the top row.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixels equal the ones given; the quality value of 100
        // does not affect PNG output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // What the camera hands its listeners; BitmapFactory decodes the bytes whatever the format says.
    static PictureResult picture(byte[] data) throws Exception {
        // PictureResult and its Stub have non-public constructors, so reflection builds a Stub,
        // fills it with the bytes and wraps it in a result.
        Constructor<PictureResult.Stub> stubMaker = PictureResult.Stub.class.getDeclaredConstructor();
        stubMaker.setAccessible(true);
        PictureResult.Stub stub = stubMaker.newInstance();
        stub.data = data;
        stub.format = PictureFormat.JPEG;
        Constructor<PictureResult> maker = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        maker.setAccessible(true);
        return maker.newInstance(stub);
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if there is none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
