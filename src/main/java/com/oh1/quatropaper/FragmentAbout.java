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
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        Context context = requireContext();
        PreferenceScreen rootScreen = preferenceManager.getPreferenceScreen();

        // With commits suppressed, writes made while inflating and attaching collect in one
        // editor, which is applied once below before the flag is cleared.
        // The XML root must be a PreferenceScreen, or this cast throws.
        PreferenceScreen preferenceScreen = preferenceManager.inflateFromResource(context, R.xml.preference_about, rootScreen);

        // Nothing is replaced or rebound when inflation returned the screen that is already
        // installed.
        // Message 1 schedules binding of the new preferences
        setPreferenceScreen(preferenceScreen);
    }
}
