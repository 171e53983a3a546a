package ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.d_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.gigamole.quatrograde.a_2;
import com.oh1.quatropaper.R;
import model.WallpaperSettings;

import org.json.JSONException;
import org.json.JSONObject;

import s0.b_2;

public class ImportDialogFragment extends b_2 {

    public TextInputLayout inputLayout;
    public TextInputEditText inputEditText;
    public OnImportListener listener;

    @Override
    public void P() {
        D = true;

        // Handle the positive button here so the dialog stays open on invalid input
        ((d_2)f0).d(-1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String settingsText = inputEditText.getText().toString();
                if(settingsText.length() > 0) {
                    WallpaperSettings wallpaperSettings = new WallpaperSettings();
                    try {
                        JSONObject jsonObject = new JSONObject(settingsText);
                        // Only "Name" is optional and falls back to "c". A missing "Horizontal",
                        // "Top grades" or "Bottom grades", or malformed JSON, throws
                        // JSONException.
                        wallpaperSettings.name = jsonObject.has("Name")
                                ? jsonObject.getString("Name")
                                : "c";
                        wallpaperSettings.orientation = jsonObject.getBoolean("Horizontal")
                                ? a_2.HORIZONTAL
                                : a_2.VERTICAL;
                        wallpaperSettings.topGrades = wallpaperSettings.parseGrades(jsonObject.getJSONObject("Top grades"));
                        wallpaperSettings.bottomGrades = wallpaperSettings.parseGrades(jsonObject.getJSONObject("Bottom grades"));

                        // The listener must be set before the button is pressed. It only receives
                        // fully parsed settings.
                        listener.onImport(wallpaperSettings);
                        m0(false, false);
                    } catch (JSONException e) {
                        // On a parse error the dialog stays open and shows the error under the
                        // field.
                        inputLayout.setError(C(R.string.error_in_code));
                    }
                }
            }
        });
    }

    @Override
    public Dialog n0(Bundle savedInstanceState) {
        View view = h().getLayoutInflater().inflate(R.layout.dialog_import, null);
        inputLayout = view.findViewById(R.id.import_input_layout);
        inputEditText = view.findViewById(R.id.import_edit_text);
        // The soft keyboard does not open when the field gets focus.
        inputEditText.setShowSoftInputOnFocus(false);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error shown after a failed import.
                inputLayout.setError(null);
            }
        });

        j2.b_2 builder = new j2.b_2(h(), 0);
        // No click listener is passed here; the positive button's handler is attached in P.
        builder.h(R.string.import_editor, null);
        builder.i(R.string.import_preset);
        builder.a.r = view;
        builder.a.q = 0;

        return builder.a();
    }

    public interface OnImportListener {
        void onImport(WallpaperSettings wallpaperSettings);
    }
}
