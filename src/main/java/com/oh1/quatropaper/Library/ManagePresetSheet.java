/*
 * Bottom sheet for one saved preset: it reads the preset from the "PRES" argument, shows its name,
 * and reports taps on the edit, delete and share rows to a PresetActionListener. The tapped row's
 * view id is passed as the action code, and the sheet closes after every tap. Callers must set the
 * arguments and the listener before showing it, as PresetsAdapter does.
 */
package com.oh1.quatropaper.Library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oh1.quatropaper.R;

import data.Preset;
import model.WallpaperSettings;

import org.json.JSONException;

public class ManagePresetSheet extends BottomSheetDialogFragment {

    public static final int DEFAULT_VALUE = 0;
    public PresetActionListener listener;
    public Preset preset;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.library_manage_preset_sheet, container, false);
        // getArguments() must return a bundle holding "PRES"; PresetsAdapter sets it before
        // showing the sheet.
        preset = getArguments().getParcelable("PRES");
        WallpaperSettings settings = new WallpaperSettings();
        // A parse failure is only printed, and the name shown is then whatever WallpaperSettings
        // holds by default.
        try {
            settings.fromPreset(preset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView presetName = v.findViewById(R.id.lib_sheet_preset_name);
        presetName.setText(settings.name);

        LinearLayout buttonEdit = v.findViewById(R.id.row_edit);
        LinearLayout buttonDelete = v.findViewById(R.id.row_delete);
        LinearLayout buttonShare = v.findViewById(R.id.row_share);

        buttonEdit.setOnClickListener(clickListener);
        buttonDelete.setOnClickListener(clickListener);
        buttonShare.setOnClickListener(clickListener);
        return v;
    }

    /* Listen for row clicks */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The row's view id is the action code that LibraryActivity compares against
                // row_edit, row_delete and row_share.
                listener.onAction(v.getId(), preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The sheet closes even when the listener throws.
            dismiss();
        }
    };

    public interface PresetActionListener {
        void onAction(int _case, Preset preset) throws JSONException;
    }
}
