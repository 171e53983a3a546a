package ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsStore {

    public static SettingsStore instance;

    public SharedPreferences preferences;
    public Context context;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext();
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

    /**
     * Puts the wallpaper's JSON first in the recents and tells this app's library screen, which
     * gets the whole list under "KRJ".
     */
    public void saveRecent(String json) {
        ArrayList<String> recents = getList("SAVED_WALLS");
        recents.add(0, json);
        preferences.edit().putString("SAVED_WALLS", TextUtils.join("\u201a\u2017\u201a", recents)).apply();
        Intent intent = new Intent("UPTDW");
        intent.setPackage(context.getPackageName());
        intent.putStringArrayListExtra("KRJ", recents);
        context.sendBroadcast(intent);
    }
}
