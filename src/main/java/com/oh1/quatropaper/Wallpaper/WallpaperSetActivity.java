package com.oh1.quatropaper.Wallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;

import com.gigamole.quatrograde.QuatroGradeView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.oh1.quatropaper.R;

import data.Preset;

import dev.chrisbanes.insetter.Insetter;
import dev.chrisbanes.insetter.Side;

import model.WallpaperSettings;

import org.json.JSONException;

public class WallpaperSetActivity extends AppCompatActivity implements WallpaperSetSheet.Host{

    public Preset preset;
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
            settings.fromPreset(preset);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        previewView = findViewById(R.id.wallpaper_preview);
        previewView.setOrientation(settings.orientation);
        previewView.setGrades(settings.topGrades, settings.bottomGrades);

        final ExtendedFloatingActionButton buttonSet = findViewById(R.id.button_set_wallpaper);
        buttonSet.setOnClickListener(v -> {
            WallpaperSetSheet setSheet = new WallpaperSetSheet();
            setSheet.host = WallpaperSetActivity.this;
            // "WSS" must match the tag the sheet uses to find and dismiss itself when a row is
            // clicked.
            setSheet.show(getSupportFragmentManager(), "WSS");
        });

        // Insets of type 2 are applied to all four sides of the button

        // Reuse the view state stored on the button, or store a new one
        // A state already stored on the button is reused, so only the first state recorded for the
        // view is kept.
        // A view that is already attached gets no further attach event, so insets are requested
        // here directly.
        Insetter.builder().padding(WindowInsetsCompat.Type.navigationBars(), Side.ALL, false).applyToView(buttonSet);
    }
}
