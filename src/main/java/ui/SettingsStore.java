package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsStore {

    public static SettingsStore instance;

    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first context passed in builds the shared instance; later calls ignore their context.
     */
    public static SettingsStore getInstance(Context context) {
        if(instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    // Lists are stored as a single string joined by a separator
    public ArrayList getList(String key) {
        return new ArrayList(Arrays.asList(
                TextUtils.split(preferences.getString(key, ""), "\u201a\u2017\u201a")));
    }
}
