package com.oh1.quatropaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import inflate.XmlPreferenceInflater;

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

        PreferenceManager preferenceManager = mPreferenceManager;
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        PreferenceManager v = mPreferenceManager;

        Context context = l();
        PreferenceScreen rootScreen = v.mPreferenceScreen;

        // With commits suppressed, writes made while inflating and attaching collect in one
        // editor, which is applied once below before the flag is cleared.
        preferenceManager.mNoCommit = true;
        XmlPreferenceInflater xmlPreferenceInflater = new XmlPreferenceInflater(context, preferenceManager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.preference_about);

        final Preference item;
        try {
            item = xmlPreferenceInflater.inflate(xml, rootScreen);
        } finally {
            xml.close();
        }
        // The XML root must be a PreferenceScreen, or this cast throws.
        PreferenceScreen preferenceScreen = (PreferenceScreen) item;
        preferenceScreen.onAttachedToHierarchy(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.mEditor;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.mNoCommit = false;

        v = mPreferenceManager;
        PreferenceScreen currentScreen = v.mPreferenceScreen;

        // Nothing is replaced or rebound when inflation returned the screen that is already
        // installed.
        if (preferenceScreen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.r();
            }
            v.mPreferenceScreen = preferenceScreen;
            mHavePrefs = true;
            // Message 1 schedules binding of the new preferences
            if (mInitDone && !mHandler.hasMessages(1)) {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }
    }
}
