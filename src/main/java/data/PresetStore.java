package data;

import android.content.Context;

import androidx.room.Room;

import com.oh1.quatropaper.PresetsDatabase.PresetRoomDataBase;

import presets.PresetDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The saved presets: the database's DAO and the one background thread its writes run on.
 */
public class PresetStore {

    public static PresetStore instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PresetDao presets;

    public PresetStore(Context context) {
        if (PresetRoomDataBase.instance == null) {
            PresetRoomDataBase.instance = Room.databaseBuilder(context.getApplicationContext(),
                    PresetRoomDataBase.class, "presets_database").build();
        }
        presets = PresetRoomDataBase.instance.presetDao();
    }

    public static PresetStore getInstance(Context context) {
        if (instance == null) {
            instance = new PresetStore(context);
        }
        return instance;
    }

    /**
     * Queued on the executor; the preset takes its new row id, so a later update reaches that row.
     */
    public void insert(Preset preset) {
        executor.execute(new PresetTask(this, preset, 2));
    }
}
