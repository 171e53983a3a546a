package com.oh1.quatropaper.Wallpaper;

import android.os.Bundle;
import android.view.View;

import com.gigamole.quatrograde.QuatroGradeView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.oh1.quatropaper.R;

import j0.p_2;
import j0.t_2;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

import presets.WallpaperPreset;

import settings.WallpaperSettings;

import y3.g_2;

public class WallpaperSetActivity extends f.e_2 implements WallpaperSetSheet.Host{

    public WallpaperPreset preset;
    public QuatroGradeView previewView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);

        // Throws if the intent carries no extras. A missing "JSP" entry leaves preset null.
        preset = getIntent().getExtras().getParcelable("JSP");

        final WallpaperSettings settings = new WallpaperSettings();
        try {
            // A parse failure is only logged, and the preview below is still built from the
            // settings as they stand.
            settings.parse(preset);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        final List<t1.a_2> gradeModelsLeftSide = settings.leftGrades;
        final List<t1.a_2> gradeModelsRightSide = settings.rightGrades;

        previewView = findViewById(R.id.wallpaper_preview);
        previewView.setOrientation(settings.orientation);
        previewView.c(gradeModelsLeftSide, gradeModelsRightSide);

        final ExtendedFloatingActionButton buttonSet = findViewById(R.id.button_set_wallpaper);
        buttonSet.setOnClickListener(v -> {
            WallpaperSetSheet setSheet = new WallpaperSetSheet();
            setSheet.host = WallpaperSetActivity.this;
            // "WSS" must match the tag the sheet uses to find and dismiss itself when a row is
            // clicked.
            setSheet.q0(p(), "WSS");
        });

        // Insets of type 2 are applied to all four sides of the button
        final y3.e_2 buttonDefaultSides = new y3.e_2();
        final y3.e_2 buttonInitialPadding = new y3.e_2();
        final List<View> forbiddenViews = new ArrayList<>();
        buttonInitialPadding.a |= 2;
        buttonInitialPadding.b |= 2;
        buttonInitialPadding.c |= 2;
        buttonInitialPadding.d |= 2;
        final y3.c_2 insetter = new y3.c_2(buttonDefaultSides, buttonInitialPadding, null, 0, 0, forbiddenViews, null);

        // Reuse the view state stored on the button, or store a new one
        final Object tag = buttonSet.getTag(R.id.insetter_initial_state);
        // A state already stored on the button is reused, so only the first state recorded for the
        // view is kept.
        g_2 initialState = tag instanceof g_2 ? (g_2) tag : null;
        if (initialState == null) {
            initialState = new g_2(buttonSet);
            buttonSet.setTag(R.id.insetter_initial_state, initialState);
        }
        final y3.b_2 insetsListener = new y3.b_2(insetter, initialState);
        final WeakHashMap<View, t_2> viewProperties = p_2.a;
        p_2.c_2.c(buttonSet, insetsListener);
        buttonSet.addOnAttachStateChangeListener(new y3.a_2());
        // A view that is already attached gets no further attach event, so insets are requested
        // here directly.
        if (buttonSet.isAttachedToWindow()) {
            buttonSet.requestApplyInsets();
        }
    }
}
