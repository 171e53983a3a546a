/*
 * Room data-access interface for PRESETS_TABLE: a live query of every row, plus insert (which
 * returns the new row id), update and delete.
 */
package presets;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import data.Preset;

import java.util.List;

@Dao
public interface PresetDao {
    @Query("SELECT * FROM PRESETS_TABLE")
    LiveData<List<Preset>> getPresets();

    @Insert
    long insert(Preset preset);

    @Update
    void update(Preset preset);

    @Delete
    void delete(Preset preset);
}
