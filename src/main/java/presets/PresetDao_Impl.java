/*
 * Implements PresetDao with three statement adapters that the constructor builds once and every
 * call reuses. insert, update and delete each run their adapter inside a transaction. getPresets
 * returns LiveData that reruns its cursor query whenever PRESETS_TABLE is invalidated, so each
 * write made through this database reaches observers as a freshly built list. bindPreset is shared
 * by the insert and update adapters: it binds the id to slot 1 and the JSON to slot 2.
 */
package presets;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.Preset;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * PresetDao over PRESETS_TABLE, as Room would generate it; PresetRoomDataBase_Impl creates it.
 */
public final class PresetDao_Impl implements PresetDao {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<Preset> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Preset> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<Preset> deleteAdapter;

    public PresetDao_Impl(RoomDatabase db) {
        this.db = db;
        insertAdapter = new EntityInsertionAdapter<Preset>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unset id of 0 into NULL, so SQLite generates the key. A
                // nonzero id is inserted as given, and OR ABORT makes the insert fail if that id
                // is already taken.
                return "INSERT OR ABORT INTO `PRESETS_TABLE` (`PRESETS_COLUMN`,`JSONstring`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Preset preset) {
                bindPreset(statement, preset);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<Preset>(db) {
            @Override
            public String createQuery() {
                // The id is written back to itself and is also the WHERE key; bindPreset fills
                // slots 1 and 2, then slot 3 repeats the id.
                return "UPDATE OR ABORT `PRESETS_TABLE` SET `PRESETS_COLUMN` = ?,`JSONstring` = ? WHERE `PRESETS_COLUMN` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Preset preset) {
                bindPreset(statement, preset);
                statement.bindLong(3, preset.id);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<Preset>(db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row to delete, so the JSON is never bound here.
                return "DELETE FROM `PRESETS_TABLE` WHERE `PRESETS_COLUMN` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Preset preset) {
                statement.bindLong(1, preset.id);
            }
        };
    }

    public static void bindPreset(SupportSQLiteStatement statement, Preset preset) {
        statement.bindLong(1, preset.id);
        // A null JSON is stored as SQL NULL, and getPresets maps that NULL column back to a null
        // json field.
        if (preset.json == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, preset.json);
        }
    }

    @Override
    public LiveData<List<Preset>> getPresets() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PRESETS_TABLE", 0);
        // The false argument marks the query as not run inside a transaction. The Callable runs
        // again after each invalidation of PRESETS_TABLE, and every run builds a new list.
        return db.getInvalidationTracker().createLiveData(new String[]{"PRESETS_TABLE"}, false, new Callable<List<Preset>>() {
            @Override
            public List<Preset> call() {
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    // Column indexes are looked up by name on every run, and getColumnIndexOrThrow
                    // throws if either column is absent.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PRESETS_COLUMN");
                    int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "JSONstring");
                    List<Preset> presets = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Preset preset = new Preset(cursor.isNull(jsonIndex) ? null : cursor.getString(jsonIndex));
                        preset.id = cursor.getLong(idIndex);
                        presets.add(preset);
                    }
                    return presets;
                } finally {
                    // The cursor is closed even when reading a row throws.
                    cursor.close();
                }
            }

            // The same acquired query serves every rerun, so it goes back to Room's pool only when
            // this Callable is finalized.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public long insert(final Preset preset) {
        // runInTransaction returns the row id that insertAndReturnId reports for the new row, and
        // PresetTask stores that id on the preset.
        return db.runInTransaction(new Callable<Long>() {
            @Override
            public Long call() {
                return insertAdapter.insertAndReturnId(preset);
            }
        });
    }

    @Override
    public void update(final Preset preset) {
        db.runInTransaction(new Runnable() {
            @Override
            public void run() {
                updateAdapter.handle(preset);
            }
        });
    }

    @Override
    public void delete(final Preset preset) {
        db.runInTransaction(new Runnable() {
            @Override
            public void run() {
                deleteAdapter.handle(preset);
            }
        });
    }
}
