package ui;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oh1.quatropaper.MainActivity;
import com.oh1.quatropaper.R;

/**
 * Removes the about fragment when its dialog closes, so the layout can add it again next time.
 */
public class AboutDialogListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public AboutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment about = fm.findFragmentById(R.id.about_fragment);
        if (about != null) {
            fm.beginTransaction().remove(about).commitNow();
        }
    }
}
