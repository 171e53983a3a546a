package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;

import ui.SettingsStore;

/**
 * When the cover's fade ends, the wallpaper just set joins the recents.
 */
public class CoverAnimationListener extends AnimatorListenerAdapter {
    public final WallpaperSetActivity activity;

    public CoverAnimationListener(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SettingsStore.getInstance(activity).saveRecent(activity.preset.json);
    }
}
