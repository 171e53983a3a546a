package com.oh1.quatropaper.PresetsDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;
import android.database.Cursor;

import presets.PresetDao;
import presets.PresetDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PresetRoomDataBase_Impl extends PresetRoomDataBase {

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 2 is the schema version; the two hash strings after the delegate are the
        // identity and legacy hashes that RoomOpenHelper compares with the one stored in the
        // database to detect a changed schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(2) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // PRESETS_COLUMN is an auto-incremented integer key, so ids are not reused
                        // after rows are deleted; JSONstring may be null.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `PRESETS_TABLE` (`PRESETS_COLUMN` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `JSONstring` TEXT)");
                        _db.execSQL(RoomMasterTable.CREATE_QUERY);
                        // Stores the identity hash in Room's master table so a later open can tell
                        // whether the schema still matches; it must follow the master table
                        // creation on the line before.
                        _db.execSQL(RoomMasterTable.createInsertQuery("e96d9b9c64b3629bf1860e745812790b"));
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        // Only the presets table is dropped; Room's master table is left in place.
                        _db.execSQL("DROP TABLE IF EXISTS `PRESETS_TABLE`");
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase _db) {
                    }

                    // The invalidation tracker starts here, so the presets' LiveData follows every write.
                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // Keeps the open connection in the base class's mDatabase field, then sets
                        // up change tracking on that same connection.
                        mDatabase = _db;
                        internalInitInvalidationTracker(_db);
                    }

                    // Validates that PRESETS_TABLE in the database matches the expected schema.
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // Expected layout: PRESETS_COLUMN is not null and first (position 1) in
                        // the primary key; JSONstring is nullable and outside the key (position
                        // 0); there are no defaults, foreign keys or indices.
                        HashMap<String, TableInfo.Column> _columnsPreset = new HashMap<String, TableInfo.Column>(2);
                        _columnsPreset.put("PRESETS_COLUMN", new TableInfo.Column("PRESETS_COLUMN", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPreset.put("JSONstring", new TableInfo.Column("JSONstring", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPreset = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPreset = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoPreset = new TableInfo("PRESETS_TABLE", _columnsPreset, _foreignKeysPreset, _indicesPreset);

                        // Columns as they exist in the database
                        final Cursor _columnCursor = db.query("PRAGMA table_info(`PRESETS_TABLE`)");
                        final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
                        try {
                            if (_columnCursor.getColumnCount() > 0) {
                                final int _nameIndex = _columnCursor.getColumnIndex("name");
                                final int _typeIndex = _columnCursor.getColumnIndex("type");
                                final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
                                final int _pkIndex = _columnCursor.getColumnIndex("pk");
                                final int _defaultIndex = _columnCursor.getColumnIndex("dflt_value");
                                while (_columnCursor.moveToNext()) {
                                    final String _name = _columnCursor.getString(_nameIndex);
                                    final String _type = _columnCursor.getString(_typeIndex);
                                    // SQLite reports notnull as 0 or 1, which is turned into a
                                    // boolean here.
                                    final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
                                    final int _pk = _columnCursor.getInt(_pkIndex);
                                    final String _default = _columnCursor.getString(_defaultIndex);
                                    _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _pk, _default, TableInfo.CREATED_FROM_DATABASE));
                                }
                            }
                        } finally {
                            _columnCursor.close();
                        }

                        // Foreign keys as they exist in the database
                        final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
                        final Cursor _foreignKeyCursor = db.query("PRAGMA foreign_key_list(`PRESETS_TABLE`)");
                        try {
                            final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
                            final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
                            final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
                            final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
                            final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
                            // Reading the mappings runs the cursor to its end; the loop below
                            // repositions it by absolute index, so both passes see every row.
                            final List<ForeignKeyMapping> _mappings = readForeignKeyMappings(_foreignKeyCursor);
                            final int _count = _foreignKeyCursor.getCount();
                            for (int _position = 0; _position < _count; _position++) {
                                _foreignKeyCursor.moveToPosition(_position);
                                // A key spanning several columns has one row per column, with seq
                                // 0, 1 and so on. Only the seq 0 row creates the key, gathering
                                // every mapping with the same id. Example: a two-column key with
                                // id 0 gives rows seq 0 and 1, producing one ForeignKey with two
                                // from and two to columns.
                                if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
                                    final int _id = _foreignKeyCursor.getInt(_idIndex);
                                    final ArrayList<String> _fromColumns = new ArrayList<String>();
                                    final ArrayList<String> _toColumns = new ArrayList<String>();
                                    for (ForeignKeyMapping _mapping : _mappings) {
                                        if (_mapping.id == _id) {
                                            _fromColumns.add(_mapping.from);
                                            _toColumns.add(_mapping.to);
                                        }
                                    }
                                    _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeyCursor.getString(_tableIndex),
                                            _foreignKeyCursor.getString(_onDeleteIndex),
                                            _foreignKeyCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                                }
                            }
                        } finally {
                            _foreignKeyCursor.close();
                        }

                        // Indices as they exist in the database; null when they cannot be read
                        final Cursor _indexCursor = db.query("PRAGMA index_list(`PRESETS_TABLE`)");
                        // Null, rather than an empty set, marks the indices as unread, which lets
                        // the comparison skip them instead of demanding none.
                        HashSet<TableInfo.Index> _existingIndices = null;
                        try {
                            final int _nameIndex = _indexCursor.getColumnIndex("name");
                            final int _originIndex = _indexCursor.getColumnIndex("origin");
                            final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
                            if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                                final HashSet<TableInfo.Index> _foundIndices = new HashSet<TableInfo.Index>();
                                boolean _complete = true;
                                while (_indexCursor.moveToNext()) {
                                    // Only indices with origin c, made by CREATE INDEX, are
                                    // compared; those SQLite makes for UNIQUE or PRIMARY KEY
                                    // constraints are skipped.
                                    if (!"c".equals(_indexCursor.getString(_originIndex))) {
                                        continue;
                                    }
                                    final TableInfo.Index _index = readIndex(db, _indexCursor.getString(_nameIndex),
                                            _indexCursor.getInt(_uniqueIndex) == 1);
                                    // One unreadable index leaves the whole set null, so a partial
                                    // set is never compared as if it were complete.
                                    if (_index == null) {
                                        _complete = false;
                                        break;
                                    }
                                    _foundIndices.add(_index);
                                }
                                if (_complete) {
                                    _existingIndices = _foundIndices;
                                }
                            }
                        } finally {
                            _indexCursor.close();
                        }

                        final TableInfo _existingPreset = new TableInfo("PRESETS_TABLE", _existingColumns, _existingForeignKeys, _existingIndices);
                        // A mismatch returns both layouts in the message so the difference can be
                        // seen; a match reports valid with no message.
                        if (!_infoPreset.equals(_existingPreset)) {
                            return new RoomOpenHelper.ValidationResult(false, "PRESETS_TABLE(com.oh1.quatropaper.PresetsDatabase.Preset).\n"
                                    + " Expected:\n" + _infoPreset + "\n"
                                    + " Found:\n" + _existingPreset);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "e96d9b9c64b3629bf1860e745812790b", "e3c0024ef02b9a937314d719dab78928");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // The context is checked only here, after the callback is built, and the factory call
        // below needs it.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Factory _factory = configuration.sqliteOpenHelperFactory;
        // The configured factory opens the database named by the configuration, using the callback
        // above.
        return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered, so only writes to PRESETS_TABLE notify
        // observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "PRESETS_TABLE");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PresetDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    public volatile PresetDao presetDao;

    @Override
    public PresetDao presetDao() {
        // Double-checked locking on the volatile field: the fast path skips the lock once the DAO
        // is set, and the check inside the lock stops two threads from each building a DAO, so one
        // instance serves this database.
        if (presetDao != null) {
            return presetDao;
        } else {
            synchronized(this) {
                if(presetDao == null) {
                    presetDao = new PresetDao_Impl(this);
                }
                return presetDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Room's check refuses calls on the main thread unless the database allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The rows are removed but the AUTOINCREMENT counter in sqlite_sequence is not, so new
            // rows continue after the highest id ever used.
            _db.execSQL("DELETE FROM `PRESETS_TABLE`");
            super.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful, as happens when execSQL throws, rolls the
            // delete back.
            super.endTransaction();
        }
    }

    /**
     * One row of PRAGMA foreign_key_list: the key's id and one column pair it maps.
     */
    public static final class ForeignKeyMapping {
        /**
         * Foreign key id shared by all column pairs of one key.
         */
        public final int id;
        public final String from;
        public final String to;

        public ForeignKeyMapping(int id, String from, String to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Reads every remaining row from the cursor's current position to its end, one mapping per
     * row, and leaves the cursor past the last row.
     */
    public static List<ForeignKeyMapping> readForeignKeyMappings(Cursor cursor) {
        final int idIndex = cursor.getColumnIndex("id");
        final int fromIndex = cursor.getColumnIndex("from");
        final int toIndex = cursor.getColumnIndex("to");
        final List<ForeignKeyMapping> mappings = new ArrayList<>();
        while (cursor.moveToNext()) {
            mappings.add(new ForeignKeyMapping(cursor.getInt(idIndex), cursor.getString(fromIndex), cursor.getString(toIndex)));
        }
        return mappings;
    }

    /**
     * The index's columns in key order, or null when PRAGMA index_info gives none.
     */
    public static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        final Cursor cursor = db.query("PRAGMA index_info(`" + name + "`)");
        try {
            final int seqnoIndex = cursor.getColumnIndex("seqno");
            final int nameIndex = cursor.getColumnIndex("name");
            // Without seqno or name columns the index cannot be read, and null tells the caller to
            // give up on all indices.
            if (seqnoIndex == -1 || nameIndex == -1) {
                return null;
            }
            // There is one slot per row, and each column name is placed at its seqno so the list
            // follows key order. For example, an index on (b, a) gives seqno 0 for b and 1 for a,
            // hence [b, a].
            final String[] columns = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                columns[cursor.getInt(seqnoIndex)] = cursor.getString(nameIndex);
            }
            return new TableInfo.Index(name, unique, java.util.Arrays.asList(columns));
        } finally {
            cursor.close();
        }
    }
}
