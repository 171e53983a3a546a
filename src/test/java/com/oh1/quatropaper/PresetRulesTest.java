/*
 * Tests the preset layer away from any screen. One test turns WallpaperSettings into JSON and
 * back, and checks which keys the parser requires. The other runs PresetTask against the database.
 * Singletons are cleared first, so PresetStore and its Room database are new for each test; the
 * database test borrows a context from LibraryActivityTest.
 */
package com.oh1.quatropaper;

import static com.oh1.quatropaper.LibraryActivityTest.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.gigamole.quatrograde.Orientation;

import data.Preset;
import data.PresetStore;
import data.PresetTask;
import model.GradeModel;
import model.WallpaperSettings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresetRulesTest {

    @Before
    public void reset() {
        TestSupport.resetSingletons();
    }

    // Jobs 8, 9 and 11: the JSON gives back the wallpaper; a missing required key fails and a
    // missing name falls back.
    @Test
    public void jsonRoundTrip() throws Exception {
        WallpaperSettings settings = new WallpaperSettings();
        settings.name = "Tide";
        settings.orientation = Orientation.HORIZONTAL;
        // Alphas below 0xFF and positions between 0 and 1 check that colours keep all 32 bits and
        // positions keep fractions; the two sides hold three and two stops.
        settings.topGrades = List.of(new GradeModel(0xFF102030, 0f), new GradeModel(0x80FFEEDD, 0.3f),
                new GradeModel(0xFF00FF00, 1f));
        settings.bottomGrades = List.of(new GradeModel(0xFFABCDEF, 0.1f), new GradeModel(0x01020304, 0.9f));
        WallpaperSettings back = new WallpaperSettings();
        back.fromPreset(settings.toPreset());
        assertEquals("Tide", back.name);
        assertEquals(Orientation.HORIZONTAL, back.orientation);
        assertGrades(settings.topGrades, back.topGrades);
        assertGrades(settings.bottomGrades, back.bottomGrades);

        // Each pass removes one key from fresh JSON, and fromPreset must throw JSONException for
        // every one of these three.
        for (String key : new String[] {"Horizontal", "Top grades", "Bottom grades"}) {
            JSONObject json = new JSONObject(settings.toJson());
            json.remove(key);
            assertThrows(key, JSONException.class, () -> back.fromPreset(new Preset(json.toString())));
        }
        JSONObject json = new JSONObject(settings.toJson());
        json.remove("Name");
        back.fromPreset(new Preset(json.toString()));
        // Without Name the parsed preset falls back to "c".
        assertEquals("c", back.name);
    }

    // Jobs 8 and 9: PresetTask inserts (2), updates (0) and deletes (1) rows of the database.
    @Test
    public void presetTaskWritesTheDatabase() throws Exception {
        PresetStore store = PresetStore.getInstance(context());
        Preset preset = new Preset("a");
        // Each task goes through the store's executor and get() waits for it, so rows are written
        // in order; code 2 inserts.
        store.executor.submit(new PresetTask(store, new Preset("c"), 2)).get();
        store.executor.submit(new PresetTask(store, preset, 2)).get();
        // The second insert writes the new row's id, 2, back into the preset.
        assertEquals(2, preset.id);
        assertEquals(List.of("c", "a"), TestSupport.stored(context()));

        // Code 0 updates the row with the preset's id, so its JSON changes in place and "c" stays
        // first.
        preset.json = "b";
        store.executor.submit(new PresetTask(store, preset, 0)).get();
        assertEquals(List.of("c", "b"), TestSupport.stored(context()));

        store.executor.submit(new PresetTask(store, preset, 1)).get();
        assertEquals(List.of("c"), TestSupport.stored(context()));
    }

    /**
     * Positions are compared with a delta of 0, so each float must come back from the JSON
     * unchanged.
     */
    static void assertGrades(List<GradeModel> expected, List<GradeModel> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).color, actual.get(i).color);
            assertEquals(expected.get(i).position, actual.get(i).position, 0f);
        }
    }
}
