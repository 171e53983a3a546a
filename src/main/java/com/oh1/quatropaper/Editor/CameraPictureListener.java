/*
 * Receives each picture the camera view takes and passes it to a new PictureBitmapCallback, which
 * turns it into a bitmap.
 */
package com.oh1.quatropaper.Editor;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

public class CameraPictureListener extends CameraListener {

    /**
     * The fragment that created this listener in onViewCreated; it is set once, in the
     * constructor.
     */
    public final CameraFragment cameraFragment;


    @Override
    public void onPictureTaken(@NonNull PictureResult result) {
        PictureBitmapCallback callback = new PictureBitmapCallback(this);
        // Decode off the calling thread; the bitmap comes back on this one.
        result.toBitmap(callback);
    }

    public CameraPictureListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }
}
