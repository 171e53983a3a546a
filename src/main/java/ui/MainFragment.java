/*
 * Inflates the main screen and routes clicks on its three extended buttons and one floating button
 * to a single listener. That listener forwards the clicked view's id to the host through
 * OnButtonClickListener.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oh1.quatropaper.R;

public class MainFragment extends Fragment {

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The field is read at click time, so the host can set listener any time before the
            // first click. A null listener here throws NullPointerException.
            listener.onButtonClick(v.getId());
        }
    };

    public OnButtonClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ExtendedFloatingActionButton startLibrary = view.findViewById(R.id.start_library);
        ExtendedFloatingActionButton startEditor = view.findViewById(R.id.start_editor);
        ExtendedFloatingActionButton startAbout = view.findViewById(R.id.start_about);
        FloatingActionButton instaWall = view.findViewById(R.id.insta_wall);

        // Because all four buttons share one listener, the receiver tells them apart only by their
        // view ids.
        startLibrary.setOnClickListener(clickListener);
        startEditor.setOnClickListener(clickListener);
        startAbout.setOnClickListener(clickListener);
        instaWall.setOnClickListener(clickListener);

        return view;
    }

    public interface OnButtonClickListener {
        void onButtonClick(int id);
    }
}
