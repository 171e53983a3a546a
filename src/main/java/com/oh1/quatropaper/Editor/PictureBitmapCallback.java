package com.oh1.quatropaper.Editor;

import android.graphics.Bitmap;

import com.otaliastudios.cameraview.BitmapCallback;

import tools.ImagePicker;

/**
 * Holds the CameraPictureListener that started the decode task it is passed to.
 */
public class PictureBitmapCallback implements BitmapCallback {

    public final CameraPictureListener listener;

    public PictureBitmapCallback(CameraPictureListener listener) {
        this.listener = listener;
    }

    /**
     * The picture's colours become the lists, as a picked image's do. A picture that could not be
     * decoded comes as null and changes nothing.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            ImagePicker.instance.onBitmapPicked(bitmap);
        }
    }
}
