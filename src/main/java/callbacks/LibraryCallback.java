package callbacks;

import androidx.lifecycle.Observer;

import com.oh1.quatropaper.Library.LibraryActivity;
import com.oh1.quatropaper.R;

import data.Preset;
import data.PresetStore;
import data.PresetTask;

import java.util.List;

import model.WallpaperSettings;

import org.json.JSONException;

import ui.ImportDialogFragment;

/**
 * The library's callbacks: 0 observes the saved presets and refreshes the grid, 1 keeps an
 * imported wallpaper as a preset.
 */
public final class LibraryCallback implements Observer<List<Preset>>, ImportDialogFragment.OnImportListener {
    public final LibraryActivity activity;
    public final int kind;

    public LibraryCallback(LibraryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Refills the activity's own list object, which the adapter holds.
     */
    @Override
    public void onChanged(List<Preset> presets) {
        activity.presets.clear();
        activity.presets.addAll(presets);
        activity.presetsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImport(WallpaperSettings wallpaperSettings) {
        try {
            PresetStore store = PresetStore.getInstance(activity);
            store.executor.execute(new PresetTask(store, wallpaperSettings.toPreset(), 2));
            activity.showMessage(R.string.imported);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
