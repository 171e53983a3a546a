package com.oh1.quatropaper.Editor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertController;

import com.oh1.quatropaper.R;

import app.editor.EditorMenuListener;
import ui.SettingsStore;

public class NewWallpaperDialog extends s0.b_2 {

    public interface NewWallpaperListener {

    }

    public NewWallpaperListener listener;

    @NonNull
    @Override
    public Dialog n0(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = h().getLayoutInflater();
        //noinspection ConstantConditions
        View v = inflater.inflate(R.layout.dialog_new, null);

        CheckBox dontShowBox = v.findViewById(R.id.checkbox_dont_show);
        // The choice is saved on every toggle, so it sticks even if the dialog is then answered
        // with No.
        dontShowBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsStore.getInstance(h()).preferences.edit()
                        .putBoolean("KEY_DONT_SHOW", isChecked).apply());

        // Build the dialog
        j2.b_2 builder = new j2.b_2(h(), 0);

        // Only the positive answer acts. The listener must be an EditorMenuListener, because it is
        // cast here.
        builder.h(R.string.yes, (dialog, id) -> {
            EditorActivity activity = ((EditorMenuListener)listener).activity;
            activity.randomizeGrades();
        });

        AlertController.AlertParams params = builder.a;
        params.i = params.a.getText(R.string.no);
        params = builder.a;
        params.j = null;
        params.f = params.a.getText(R.string.new_wall_warning);
        builder.i(R.string.new_wallpaper);
        params = builder.a;
        params.r = v;
        params.q = 0;

        return builder.a();
    }
}
