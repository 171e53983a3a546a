/*
 * Asks the user to confirm starting a new wallpaper. Yes randomizes the editor's grades through
 * the activity that the listener, cast to EditorMenuListener, holds. No only closes the dialog.
 * The "don't show" checkbox saves its state on every toggle, whatever the answer.
 */
package com.oh1.quatropaper.Editor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.oh1.quatropaper.R;

import app.editor.EditorMenuListener;
import ui.SettingsStore;

public class NewWallpaperDialog extends DialogFragment {

    public interface NewWallpaperListener {

    }

    public NewWallpaperListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        //noinspection ConstantConditions
        View v = inflater.inflate(R.layout.dialog_new, null);

        CheckBox dontShowBox = v.findViewById(R.id.checkbox_dont_show);
        // The setting is written at once with apply, so it stays saved even if the dialog is then
        // cancelled.
        dontShowBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                SettingsStore.getInstance(requireActivity()).preferences.edit()
                        .putBoolean("KEY_DONT_SHOW", isChecked).apply());

        // Build the dialog
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), 0);

        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            // The listener must be an EditorMenuListener whose activity is set.
            EditorActivity activity = ((EditorMenuListener)listener).activity;
            activity.randomizeGrades();
        });

        // A null listener leaves the button with only the dialog's default close on click.
        builder.setNegativeButton(R.string.no, null);
        builder.setMessage(R.string.new_wall_warning);
        builder.setTitle(R.string.new_wallpaper);
        builder.setView(v);

        return builder.create();
    }
}
