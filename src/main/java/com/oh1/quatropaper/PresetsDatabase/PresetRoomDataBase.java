/*
 * Room database for the presets, exposing its DAO and one shared instance field.
 */
package com.oh1.quatropaper.PresetsDatabase;

import androidx.room.RoomDatabase;

import presets.PresetDao;

public abstract class PresetRoomDataBase extends RoomDatabase {
    public abstract PresetDao presetDao();
    public static volatile PresetRoomDataBase instance;
}
