package com.oh1.quatropaper;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

/**
 * Builds its screen from preference_about in onCreate and installs it directly, so
 * onCreatePreferences stays empty.
 */
public class FragmentAbout extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences are inflated in onCreate.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager preferenceManager = getPreferenceManager();

        Context context = requireContext();
        PreferenceScreen rootScreen = preferenceManager.getPreferenceScreen();

        // The XML root must be a PreferenceScreen.
        PreferenceScreen preferenceScreen = preferenceManager.inflateFromResource(context, R.xml.preference_about, rootScreen);

        // Nothing is replaced or rebound when inflation returned the screen that is already
        // installed.
        setPreferenceScreen(preferenceScreen);
    }
}
