/*
 * A bottom sheet with three rows that set the preview as wallpaper: home screen, lock screen, or
 * both. A click dismisses the sheet and draws the host activity's preview background and view into
 * a bitmap of the preview's size. It then hands the bitmap to WallpaperManager and fades the
 * activity's cover view out. The sheet depends on the host being the WallpaperSetActivity that
 * shows it under the tag WSS.
 */
package com.oh1.quatropaper.Wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import animation.CoverAnimationListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oh1.quatropaper.R;

import java.io.IOException;

public class WallpaperSetSheet extends BottomSheetDialogFragment {
    /**
     * Must be set before any row is clicked. The click listener casts it to WallpaperSetActivity,
     * so any other Host throws ClassCastException.
     * onCreateView sets it to the sheet's activity, also when the sheet is recreated with it.
     */
    public Host host;

    public interface Host {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Throws ClassCastException if the activity does not implement Host.
        host = (Host) requireActivity();
        final View bottomsheetlayout =
                inflater.inflate(R.layout.wallpaper_set_sheet, container, false);

        final LinearLayout desktopRow = bottomsheetlayout.findViewById(R.id.row_desktop);
        final LinearLayout lockscreenRow = bottomsheetlayout.findViewById(R.id.row_lockscreen);
        final LinearLayout bothRow = bottomsheetlayout.findViewById(R.id.row_both);

        // All three rows share one listener, which tells them apart by view id.
        desktopRow.setOnClickListener(rowClickListener);
        lockscreenRow.setOnClickListener(rowClickListener);
        bothRow.setOnClickListener(rowClickListener);

        return bottomsheetlayout;
    }

    // Dismisses the sheet, renders the preview into a bitmap and sets it as wallpaper for the chosen row.
    public View.OnClickListener rowClickListener = view -> {

        final int id = view.getId();
        // The sheet is found again by the tag WSS that the activity shows it with, and the cast
        // requires the host to be that activity.
        final WallpaperSetActivity activity = (WallpaperSetActivity) host;
        ((WallpaperSetSheet) activity.getSupportFragmentManager().findFragmentByTag("WSS")).dismiss();

        // The bitmap matches the preview's current size at 4 bytes per pixel, so 1080 by 2340
        // takes about 10 MB; a zero width or height makes createBitmap throw.
        final Bitmap originalforwallpaper = Bitmap.createBitmap(activity.previewView.getWidth(), activity.previewView.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(originalforwallpaper);
        final Drawable paper = activity.previewView.getBackground();
        // The background is drawn first so the view's own drawing lands on top of it.
        if (paper != null) paper.draw(canvas);
        activity.previewView.draw(canvas);

        final WallpaperManager manager = WallpaperManager.getInstance(activity);

        try{
            // A null crop hint uses the whole bitmap and true allows backup; the one-argument call
            // used for the both row sets home and lock together.
            if(id == R.id.row_desktop) manager.setBitmap(originalforwallpaper, null, true, WallpaperManager.FLAG_SYSTEM);
            else if(id == R.id.row_lockscreen) manager.setBitmap(originalforwallpaper, null, true, WallpaperManager.FLAG_LOCK);
            else if(id == R.id.row_both) manager.setBitmap(originalforwallpaper);

            final FrameLayout cover = activity.findViewById(R.id.cover);
            // Alpha is reset to 1 so each fade starts from opaque; an IOException skips the fade
            // and only prints the stack trace.
            cover.setAlpha(1);
            cover.animate()
                    .alpha(0f)
                    .setDuration(600)
                    .setInterpolator(new OvershootInterpolator())
                    .setListener(new CoverAnimationListener(activity));
        } catch (IOException ioException) { ioException.printStackTrace(); }
    };
}
