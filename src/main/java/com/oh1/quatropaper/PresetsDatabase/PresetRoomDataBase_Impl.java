package com.oh1.quatropaper.PresetsDatabase;

import a1.i_2;
import a1.l_2;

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
    public e1.b_2 d(a1.d_2 configuration) {
        final l_2 _openCallback = new l_2(configuration,
                new l_2.a_2(2) {
                    // Validates that PRESETS_TABLE in the database matches the expected schema.
                    @Override
                    public l_2.b_2 a(e1.a_2 db) {
                        // Expected schema: PRESETS_COLUMN is a non-null INTEGER at primary-key
                        // position 1, and JSONstring is a nullable TEXT column outside the key.
                        HashMap<String, c1.d_2.a_2> _columnsPreset = new HashMap<String, c1.d_2.a_2>(2);
                        _columnsPreset.put("PRESETS_COLUMN", new c1.d_2.a_2("PRESETS_COLUMN", "INTEGER", true, 1, null, 1));
                        _columnsPreset.put("JSONstring", new c1.d_2.a_2("JSONstring", "TEXT", false, 0, null, 1));
                        // The expected table declares no foreign keys and no indices.
                        final HashSet<c1.d_2.b_2> _foreignKeysPreset = new HashSet<c1.d_2.b_2>(0);
                        final HashSet<c1.d_2.d_3> _indicesPreset = new HashSet<c1.d_2.d_3>(0);
                        final c1.d_2 _infoPreset = new c1.d_2("PRESETS_TABLE", _columnsPreset, _foreignKeysPreset, _indicesPreset);

                        // Columns as they exist in the database
                        final Cursor _columnCursor = db.q("PRAGMA table_info(`PRESETS_TABLE`)");
                        final HashMap<String, c1.d_2.a_2> _existingColumns = new HashMap<String, c1.d_2.a_2>();
                        try {
                            // When the result has no columns, nothing is read and the map stays
                            // empty, so the comparison below reports a mismatch.
                            if (_columnCursor.getColumnCount() > 0) {
                                final int _nameIndex = _columnCursor.getColumnIndex("name");
                                final int _typeIndex = _columnCursor.getColumnIndex("type");
                                final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
                                final int _pkIndex = _columnCursor.getColumnIndex("pk");
                                final int _defaultIndex = _columnCursor.getColumnIndex("dflt_value");
                                while (_columnCursor.moveToNext()) {
                                    final String _name = _columnCursor.getString(_nameIndex);
                                    final String _type = _columnCursor.getString(_typeIndex);
                                    final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
                                    final int _pk = _columnCursor.getInt(_pkIndex);
                                    final String _default = _columnCursor.getString(_defaultIndex);
                                    _existingColumns.put(_name, new c1.d_2.a_2(_name, _type, _notNull, _pk, _default, 2));
                                }
                            }
                        } finally {
                            _columnCursor.close();
                        }

                        // Foreign keys as they exist in the database
                        final HashSet<c1.d_2.b_2> _existingForeignKeys = new HashSet<c1.d_2.b_2>();
                        final Cursor _foreignKeyCursor = db.q("PRAGMA foreign_key_list(`PRESETS_TABLE`)");
                        try {
                            final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
                            final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
                            final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
                            final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
                            final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
                            final List<c1.d_2.c_2> _mappings = c1.d_2.a(_foreignKeyCursor);
                            final int _count = _foreignKeyCursor.getCount();
                            for (int _position = 0; _position < _count; _position++) {
                                _foreignKeyCursor.moveToPosition(_position);
                                // A multi-column key yields one row per column. Only its seq 0 row
                                // builds the key, taking from/to columns from every mapping
                                // matched to the same id, so each key is added once.
                                if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
                                    final int _id = _foreignKeyCursor.getInt(_idIndex);
                                    final ArrayList<String> _fromColumns = new ArrayList<String>();
                                    final ArrayList<String> _toColumns = new ArrayList<String>();
                                    for (c1.d_2.c_2 _mapping : _mappings) {
                                        if (_mapping.b == _id) {
                                            _fromColumns.add(_mapping.d);
                                            _toColumns.add(_mapping.e);
                                        }
                                    }
                                    _existingForeignKeys.add(new c1.d_2.b_2(_foreignKeyCursor.getString(_tableIndex),
                                            _foreignKeyCursor.getString(_onDeleteIndex),
                                            _foreignKeyCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                                }
                            }
                        } finally {
                            _foreignKeyCursor.close();
                        }

                        // Indices as they exist in the database; null when they cannot be read
                        final Cursor _indexCursor = db.q("PRAGMA index_list(`PRESETS_TABLE`)");
                        HashSet<c1.d_2.d_3> _existingIndices = null;
                        try {
                            final int _nameIndex = _indexCursor.getColumnIndex("name");
                            final int _originIndex = _indexCursor.getColumnIndex("origin");
                            final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
                            // If any needed column is absent, the found indices stay null.
                            if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                                final HashSet<c1.d_2.d_3> _foundIndices = new HashSet<c1.d_2.d_3>();
                                boolean _complete = true;
                                while (_indexCursor.moveToNext()) {
                                    // Only indices whose origin is "c" (made by CREATE INDEX)
                                    // count. Those created for UNIQUE or PRIMARY KEY constraints
                                    // are skipped.
                                    if (!"c".equals(_indexCursor.getString(_originIndex))) {
                                        continue;
                                    }
                                    final c1.d_2.d_3 _index = c1.d_2.b(db, _indexCursor.getString(_nameIndex),
                                            _indexCursor.getInt(_uniqueIndex) == 1);
                                    // One index that can't be read discards the whole set, so a
                                    // partial set is never compared as if it were complete.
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

                        final c1.d_2 _existingPreset = new c1.d_2("PRESETS_TABLE", _existingColumns, _existingForeignKeys, _existingIndices);
                        // On mismatch the open is reported as invalid, with the expected and found
                        // schemas in the message. Otherwise it passes with no message.
                        if (!_infoPreset.equals(_existingPreset)) {
                            return new l_2.b_2(false, "PRESETS_TABLE(com.oh1.quatropaper.PresetsDatabase.Preset).\n"
                                    + " Expected:\n" + _infoPreset + "\n"
                                    + " Found:\n" + _existingPreset);
                        }
                        return new l_2.b_2(true, null);
                    }
                }, "e96d9b9c64b3629bf1860e745812790b", "e3c0024ef02b9a937314d719dab78928");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // The context is checked only after the callback is built, but before the helper is
        // created.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final f1.c_2 _factory = (f1.c_2) configuration.a;
        return new f1.b_2(_context, _name, _openCallback, false);
    }

    @Override
    public i_2 c() {
        // No shadow tables or views, so PRESETS_TABLE is the only table tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new i_2(this, _shadowTablesMap, _viewTables,
                "PRESETS_TABLE");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> e() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PresetDao needs no type converters.
        _typeConvertersMap.put(PresetDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    public volatile PresetDao presetDao;

    @Override
    public PresetDao presetDao() {
        // Double-checked locking. The volatile read skips the lock once the DAO exists, and the
        // re-check inside the lock keeps racing threads from creating a second PresetDao_Impl.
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
}
