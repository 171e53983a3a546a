/*
 * Wraps one update, delete or insert on the store's DAO as a Runnable, so the write runs on the
 * store's single-thread executor in submission order and never on the caller's thread.
 */
package data;

/**
 * One database write for the store's executor: 0 updates, 1 deletes, 2 inserts the preset.
 */
public class PresetTask implements Runnable {
    public final PresetStore store;
    public final Preset preset;
    public final int operation;

    public PresetTask(PresetStore store, Preset preset, int operation) {
        this.store = store;
        this.preset = preset;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Any operation code other than 0, 1 or 2 matches no case and does nothing.
        switch (operation) {
            case 0:
                store.presets.update(preset);
                break;
            case 1:
                store.presets.delete(preset);
                break;
            case 2:
                // Writing the returned row id back means a later update or delete on this same
                // object finds its row.
                preset.id = store.presets.insert(preset);
                break;
        }
    }
}
