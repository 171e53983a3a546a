/*
 * Shows the library's bottom bar with an add button and an import button, and passes each tap to a
 * BottomBarListener that the hosting activity assigns. The static instance lets other code reach
 * the fragment's view, which LibraryActivity uses as the anchor for its snackbars.
 */
package com.oh1.quatropaper.Library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oh1.quatropaper.R;

import org.json.JSONException;

public class BottomBarFragment extends Fragment implements View.OnClickListener {

    public BottomBarListener listener;
    /**
     * LibraryActivity sets this before committing the fragment, so it exists before the fragment's
     * view does, and getView() on it returns null until onCreateView has run.
     */
    public static BottomBarFragment instance;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_fragment_library, container, false);

        LinearLayout buttonAdd = v.findViewById(R.id.bottom_add);

        buttonAdd.setOnClickListener(this);

        LinearLayout buttonImport = v.findViewById(R.id.bottom_import);

        buttonImport.setOnClickListener(this);

        return v;
    }

    /* Forward bottom bar clicks to the listener */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.bottom_import) {
            // No null check is made, so the listener must be assigned before any tap;
            // LibraryActivity does this before the fragment transaction is committed.
            listener.onImportClick();

        } else if (id == R.id.bottom_add) try {

            listener.onAddClick();

        } catch (JSONException e) {
            // A JSONException from the add action is only printed, so a failed add leaves the
            // screen as it was.
            e.printStackTrace();
        }
    }

    public interface BottomBarListener {
        void onImportClick();
        void onAddClick() throws JSONException;
    }
}
