/*
 * Shows a dialog where the user pastes preset JSON, turns valid input into a WallpaperSettings and
 * passes it to the listener before closing. onCreateDialog builds the view and a positive button
 * with no handler, and onResume attaches the parsing handler. Because of this, a parse error is
 * shown on the field and the dialog stays open. Editing the text clears that error.
 */
package ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.gigamole.quatrograde.Orientation;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.oh1.quatropaper.R;
import model.WallpaperSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportDialogFragment extends DialogFragment {

    public TextInputLayout inputLayout;
    public TextInputEditText inputEditText;
    public OnImportListener listener;

    @Override
    public void onResume() {
        super.onResume();

        // Handle the positive button here so the dialog stays open on invalid input
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String settingsText = inputEditText.getText().toString();
                // Empty input does nothing: no error is shown and the dialog stays open.
                if(settingsText.length() > 0) {
                    WallpaperSettings wallpaperSettings = new WallpaperSettings();
                    try {
                        JSONObject jsonObject = new JSONObject(settingsText);
                        // A missing "Name" falls back to "c" instead of failing the import.
                        wallpaperSettings.name = jsonObject.has("Name")
                                ? jsonObject.getString("Name")
                                : "c";
                        // getBoolean throws JSONException when "Horizontal" is absent or not a
                        // boolean, so this key is required.
                        wallpaperSettings.orientation = jsonObject.getBoolean("Horizontal")
                                ? Orientation.HORIZONTAL
                                : Orientation.VERTICAL;
                        // Both grade keys must hold JSON objects; a missing or non-object value
                        // throws JSONException and lands in the catch below.
                        wallpaperSettings.topGrades = wallpaperSettings.parseGrades(jsonObject.getJSONObject("Top grades"));
                        wallpaperSettings.bottomGrades = wallpaperSettings.parseGrades(jsonObject.getJSONObject("Bottom grades"));

                        // Nothing in this class assigns listener, so the host must set it before
                        // the user taps import. It is reached only after every field parsed.
                        listener.onImport(wallpaperSettings);
                        dismiss();
                    } catch (JSONException e) {
                        // The dialog is not dismissed, so the user can correct the text; the next
                        // edit clears this message.
                        inputLayout.setError(getString(R.string.error_in_code));
                    }
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_import, null);
        inputLayout = view.findViewById(R.id.import_input_layout);
        inputEditText = view.findViewById(R.id.import_edit_text);
        // Focusing the field does not raise the soft keyboard by itself.
        inputEditText.setShowSoftInputOnFocus(false);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the text removes the error left by a failed import.
                inputLayout.setError(null);
            }
        });

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), 0);
        // No click listener is passed here; the positive button's handler is attached in onResume.
        builder.setPositiveButton(R.string.import_editor, null);
        builder.setTitle(R.string.import_preset);
        builder.setView(view);

        return builder.create();
    }

    public interface OnImportListener {
        void onImport(WallpaperSettings wallpaperSettings);
    }
}
