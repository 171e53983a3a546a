/*
 * Robolectric tests drive LibraryActivity through its preset grid, its recents list, the bottom
 * sheet opened from each cell's menu button, the add button and the import dialog, checking which
 * screen each action starts, what it stores and what it shows. Each test resets the shared
 * singletons, then builds the activity with start(), which idles the main looper so posted work
 * has landed before any assertion. Recents are seeded through SettingsStore, before or after
 * start, and presets are inserted into PresetStore after start, so waitFor polls until the grids
 * catch up. The helpers build preset JSON, open a cell's "BSM" sheet and click one of its rows,
 * and pop the next started intent to check its target class and read its "JSP" extra.
 */
package com.oh1.quatropaper;

import static com.oh1.quatropaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.oh1.quatropaper.Editor.EditorActivity;
import com.oh1.quatropaper.Library.LibraryActivity;
import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;

import data.Preset;
import data.PresetStore;
import grades.GradeGenerator;
import model.WallpaperSettings;
import ui.ImportDialogFragment;
import ui.SettingsStore;

import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode lets the screenshot render real pixels, and the fixed 360x640dp screen
 * keeps the grid layout and child counts the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LibraryActivityTest {

    @Before
    public void reset() {
        // Gives each test fresh shared store instances, so presets and recents saved by one test
        // cannot reach the next one's grids or stored() checks.
        TestSupport.resetSingletons();
    }

    // Jobs 6 and 7: presets stored while the library is open show in the grid beside the
    // recents (screenshot in target/library.png); tapping either opens the wallpaper screen.
    @Test
    public void presetsShowAndOpen() throws Exception {
        // The recent saved last is expected as the first child of the recents list, so "Older" is
        // saved before it.
        String recent = preset("Recent");
        SettingsStore.getInstance(context()).saveRecent(preset("Older"));
        SettingsStore.getInstance(context()).saveRecent(recent);
        // The presets are inserted only after start, so they must reach the open grid as live
        // updates.
        LibraryActivity activity = start();
        String first = preset("First");
        PresetStore.getInstance(activity).insert(new Preset(first));
        for (String name : new String[] {"Second", "Third", "Fourth"}) {
            PresetStore.getInstance(activity).insert(new Preset(preset(name)));
        }
        RecyclerView grid = activity.findViewById(R.id.presets_recycler);
        // Insertion is not reflected right away, so this polls until all four cells are laid out;
        // "First" was inserted first and is expected at child 0.
        waitFor(() -> grid.getChildCount() == 4);
        TestSupport.screenshot("target/library.png", activity.getWindow().getDecorView());

        grid.getChildAt(0).findViewById(R.id.clickable).performClick();
        assertEquals(first, opened(activity, WallpaperSetActivity.class).json);
        RecyclerView recents = activity.findViewById(R.id.recents_recycler);
        recents.getChildAt(0).findViewById(R.id.clickable).performClick();
        // Each opened() call consumes its intent, so this check sees only the start caused by the
        // recents tap.
        assertEquals(recent, opened(activity, WallpaperSetActivity.class).json);

        // A tap while the grids update, before their next layout, opens nothing.
        grid.getAdapter().notifyDataSetChanged();
        recents.getAdapter().notifyDataSetChanged();
        for (RecyclerView list : new RecyclerView[] {grid, recents}) {
            list.getChildAt(0).findViewById(R.id.clickable).performClick();
            list.getChildAt(0).findViewById(R.id.library_menu_button).performClick();
        }
        // Flushes any start or sheet transaction the taps may have posted, so the two null checks
        // below are meaningful.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No menu tap added the "BSM" bottom sheet fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BSM"));
    }

    // Job 8: the preset sheet edits (not as recent), shares, and deletes after "yes".
    @Test
    public void presetSheetEditsSharesDeletes() throws Exception {
        LibraryActivity activity = start();
        String json = preset("Dusk");
        PresetStore.getInstance(activity).insert(new Preset(json));
        RecyclerView grid = activity.findViewById(R.id.presets_recycler);
        waitFor(() -> grid.getChildCount() == 1);

        sheetRow(activity, grid, R.id.row_edit);
        // Peeks rather than pops the intent, so opened() can still consume it and check its class
        // and preset.
        Intent edit = shadowOf(activity).peekNextStartedActivity();
        assertEquals(json, opened(activity, EditorActivity.class).json);
        // The default is true, so this passes only when "KMA" is explicitly false, meaning the
        // preset is not edited as a recent.
        assertFalse(edit.getBooleanExtra("KMA", true));

        sheetRow(activity, grid, R.id.row_share);
        // Share puts the exact preset JSON on the clipboard and shows the preset_copied message.
        assertEquals(json, TestSupport.clip(activity));
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(R.string.preset_copied)));

        sheetRow(activity, grid, R.id.row_delete);
        // Delete first asks for confirmation; only the positive button removes the preset.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal reaches the adapter later, so this waits before checking that the store is empty
        // too.
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        assertTrue(TestSupport.stored(context()).isEmpty());
    }

    // Job 9: the recent sheet edits (as recent), keeps it as a preset, and shares it.
    @Test
    public void recentSheetEditsKeepsShares() throws Exception {
        String json = preset("Noon");
        // Saved before start, so the recents list is already filled when the activity is created
        // and needs no waiting.
        SettingsStore.getInstance(context()).saveRecent(json);
        LibraryActivity activity = start();
        RecyclerView recents = activity.findViewById(R.id.recents_recycler);

        sheetRow(activity, recents, R.id.row_edit_recent);
        Intent edit = shadowOf(activity).peekNextStartedActivity();
        assertEquals(json, opened(activity, EditorActivity.class).json);
        // The default is false, so this passes only when the extra is explicitly true, unlike the
        // preset sheet's edit.
        assertTrue(edit.getBooleanExtra("KMA", false));

        sheetRow(activity, recents, R.id.row_keep_recent);
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(R.string.preset_added)));
        // Keep copies the recent's exact JSON into the store as its only preset.
        assertEquals(List.of(json), TestSupport.stored(context()));
        RecyclerView grid = activity.findViewById(R.id.presets_recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);

        sheetRow(activity, recents, R.id.row_share_recent);
        assertEquals(json, TestSupport.clip(activity));
    }

    // Job 6: no recents hide the header; saved recents arrive by the "UPTDW" broadcast, padded
    // to a full row.
    @Test
    public void recentsFollowTheBroadcast() throws Exception {
        LibraryActivity activity = start();
        View header = activity.findViewById(R.id.header);
        // With no recents saved, the header stays GONE.
        assertEquals(View.GONE, header.getVisibility());
        RecyclerView recents = activity.findViewById(R.id.recents_recycler);

        // Saved after start, so only the broadcast and the idle after it can update the header and
        // the list.
        SettingsStore.getInstance(activity).saveRecent(preset("One"));
        idle();
        assertEquals(View.VISIBLE, header.getVisibility());
        // One recent gives three adapter items, filling a row of three.
        assertEquals(3, recents.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            SettingsStore.getInstance(activity).saveRecent(preset("More"));
        }
        idle();
        // After four recents in all, the count is exactly four, with no further padding.
        assertEquals(4, recents.getAdapter().getItemCount());
    }

    // Job 10: add opens the editor, as a recent, on a new generated preset.
    @Test
    public void addOpensTheEditorOnANewPreset() throws Exception {
        LibraryActivity activity = start();
        activity.findViewById(R.id.bottom_add).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        WallpaperSettings settings = new WallpaperSettings();
        // The Preset from the intent's extra is parsed back into settings to inspect the generated
        // content.
        settings.fromPreset(opened(activity, EditorActivity.class));
        assertTrue(intent.getBooleanExtra("KMA", false));
        // A new preset is named after the app, with three top grades and three bottom grades.
        assertEquals(activity.getString(R.string.app_name), settings.name);
        assertEquals(3, settings.topGrades.size());
        assertEquals(3, settings.bottomGrades.size());
    }

    // Job 11: bad JSON keeps the import dialog with its error; good JSON becomes a preset.
    @Test
    public void importRejectsBadJsonAndTakesGood() throws Exception {
        LibraryActivity activity = start();
        // Import shows an ImportDialogFragment tagged "IMP"; idle lets the fragment transaction
        // commit before the lookup.
        activity.findViewById(R.id.bottom_import).performClick();
        idle();
        ImportDialogFragment dialog = (ImportDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("IMP");
        Button button = ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);

        // The missing closing brace makes this JSON invalid.
        dialog.inputEditText.setText("{\"Name\": \"x\"");
        button.performClick();
        // Invalid input keeps the dialog open and sets the error_in_code message on its input
        // layout.
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(activity.getString(R.string.error_in_code), dialog.inputLayout.getError().toString());

        String json = preset("Imported");
        dialog.inputEditText.setText(json);
        button.performClick();
        idle();
        // After valid input the fragment is removed and the JSON is stored as the only preset.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("IMP"));
        RecyclerView grid = activity.findViewById(R.id.presets_recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(List.of(json), TestSupport.stored(context()));
    }

    static Context context() {
        // The application context, the same one the stores see through the activity.
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task queued on the main looper, including posted broadcasts and fragment
        // commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LibraryActivity start() {
        // setup() runs the activity through creation up to resumed and visible, so its views and
        // lists exist before the idle.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        idle();
        return activity;
    }

    static String preset(String name) throws JSONException {
        WallpaperSettings settings = new WallpaperSettings();
        GradeGenerator generator = new GradeGenerator(1);
        settings.name = name;
        settings.topGrades = generator.getTopGrades();
        settings.bottomGrades = generator.getBottomGrades();
        // The returned JSON serves both as the stored input and as the value each test expects
        // back.
        return settings.toJson();
    }

    /** Opens the first cell's sheet with its menu button and clicks one of its rows. */
    static void sheetRow(LibraryActivity activity, RecyclerView grid, int row) {
        // Each click is followed by an idle, so the sheet fragment is committed before its row is
        // found and the row's action has run before the caller asserts.
        grid.getChildAt(0).findViewById(R.id.library_menu_button).performClick();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag("BSM").requireView().findViewById(row).performClick();
        idle();
    }

    static Preset opened(LibraryActivity activity, Class<?> screen) {
        // Pops the intent, so a later call only sees starts that happened after this one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The preset travels in the "JSP" extra; callers compare its json field or parse it.
        return intent.getParcelableExtra("JSP");
    }
}
