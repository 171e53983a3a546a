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

import java.util.List;

import model.GradeModel;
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
        final List<GradeModel> gradeModelsLeftSide = settings.topGrades;
        final List<GradeModel> gradeModelsRightSide = settings.bottomGrades;

        previewView = findViewById(R.id.wallpaper_preview);
        previewView.setOrientation(settings.orientation);
        previewView.setGrades(gradeModelsLeftSide, gradeModelsRightSide);

        final ExtendedFloatingActionButton buttonSet = findViewById(R.id.button_set_wallpaper);
        buttonSet.setOnClickListener(v -> {
            WallpaperSetSheet setSheet = new WallpaperSetSheet();
            setSheet.host = WallpaperSetActivity.this;
            // "WSS" must match the tag the sheet uses to find and dismiss itself when a row is
            // clicked.
            setSheet.show(getSupportFragmentManager(), "WSS");
        });

        // Navigation bar insets are applied as padding to all four sides of the button
        Insetter.builder().padding(WindowInsetsCompat.Type.navigationBars(), Side.ALL, false).applyToView(buttonSet);
    }
}
