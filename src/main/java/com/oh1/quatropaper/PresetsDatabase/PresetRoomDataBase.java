package com.oh1.quatropaper.PresetsDatabase;

import a1.k_2;

import presets.PresetDao;

public abstract class PresetRoomDataBase extends k_2 {
    public abstract PresetDao presetDao();
    /**
     * Shared instance; volatile so a write from one thread is seen by readers on other threads.
     */
    public static volatile PresetRoomDataBase instance;
}
