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
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.oh1.quatropaper.R;

import org.json.JSONException;

/**
 * Asks for the name a wallpaper is kept under, falling back to a placeholder name.
 */
public class NameDialog extends s0.b_2 {

    public static final int NONE = 0;

    public interface NameListener {

    }

    public TextInputLayout nameLayout;
    public TextInputEditText nameEdit;

    public NameListener listener;

    /**
     * Setting the button's own click listener replaces the dialog's default close-on-click, so the
     * handler below decides when to finish, through m0.
     */
    @Override
    public void P() {
        D = true;

        // Override the positive button's clicks with the custom listener.
        AlertDialog d = (AlertDialog)f0;
        Button keepButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
        keepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int l = nameEdit.getText().length();
                String keepName;
                String placeholder = nameLayout.getPlaceholderText().toString();
                // Names of 1 to 20 characters are kept as typed. Empty or longer input falls back
                // to the placeholder, so a 25-character name is replaced, not truncated.
                if (l > 0 && l <= 20) {
                    keepName = nameEdit.getText().toString();
                } else {
                    keepName = placeholder;
                }

                // The listener must be an EditorActivity.NameHandler. A JSONException is only
                // printed, and the dialog still finishes.
                try {
                    ((EditorActivity.NameHandler)listener).onNameChosen(keepName);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                m0(false, false);
            }
        });
    }

    @NonNull
    @Override
    public Dialog n0(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = h().getLayoutInflater();
        //noinspection ConstantConditions
        View v = inflater.inflate(R.layout.dialog_name, null);

        String placeholder = g_4.getString("KN");

        nameLayout = v.findViewById(R.id.name_input_layout);
        // The same text is both placeholder and initial text, so an untouched field submits it.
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
        j2.b_2 builder = new j2.b_2(h(), 0);
        // No listener here; the click handler is attached in P.
        builder.h(R.string.keep, null);
        builder.i(R.string.keep_in_library);
        AlertController.AlertParams params = builder.a;
        params.r = v;
        params.q = 0;

        return builder.a();
    }
}
