package com.oh1.quatropaper.Editor;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.oh1.quatropaper.R;

import org.json.JSONException;

/**
 * Asks for the name a wallpaper is kept under, falling back to a placeholder name.
 */
public class NameDialog extends DialogFragment {

    public static final int NONE = 0;

    public interface NameListener {
        void onNameEntered(String name) throws JSONException;
    }

    public TextInputLayout nameLayout;
    public TextInputEditText nameEdit;

    public NameListener listener;

    /**
     * Setting the button's own click listener replaces the dialog's default close-on-click, so the
     * handler below decides when to finish, through dismiss.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Override the positive button's clicks with the custom listener.
        AlertDialog dialog = (AlertDialog)getDialog();
        Button keepButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        keepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int length = nameEdit.getText().length();
                String keepName;
                String placeholder = nameLayout.getPlaceholderText().toString();
                // Names of 1 to 20 characters are kept as typed. Empty or longer input falls back
                // to the placeholder, so a 25-character name is replaced, not truncated.
                if (length > 0 && length <= 20) {
                    keepName = nameEdit.getText().toString();
                } else {
                    keepName = placeholder;
                }

                // The listener is the editor's presetListener. A JSONException is only
                // printed, and the dialog still finishes.
                try {
                    listener.onNameEntered(keepName);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        //noinspection ConstantConditions
        View v = inflater.inflate(R.layout.dialog_name, null);

        String placeholder = getArguments().getString("KN", getString(R.string.app_name));

        nameLayout = v.findViewById(R.id.name_input_layout);
        // The same text is both placeholder and initial text, so an untouched field submits it.
        // A wallpaper with no name yet is offered the app's name, as new wallpapers get elsewhere.
        nameLayout.setPlaceholderText(placeholder);

        nameEdit = v.findViewById(R.id.name_edit_text);
        nameEdit.setText(placeholder);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears an error shown earlier.
                nameLayout.setError(null);
            }
        });

        // Build the dialog
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), 0);
        // No listener here; the click handler is attached in onResume.
        builder.setPositiveButton(R.string.keep, null);
        builder.setTitle(R.string.keep_in_library);
        builder.setView(v);

        return builder.create();
    }
}
