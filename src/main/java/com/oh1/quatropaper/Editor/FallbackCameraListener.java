package com.oh1.quatropaper.Editor;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

/**
 * Turns each captured picture into a decode task run off the calling thread.
 */
public class FallbackCameraListener extends CameraListener {

    public final CameraFragment cameraFragment;


    @Override
    public void onPictureTaken(@NonNull PictureResult result) {
        // Each picture gets its own callback and decode task, so overlapping captures don't share
        // state.
        FallbackPictureCallback callback = new FallbackPictureCallback(this);
        // Decode off the calling thread; the bitmap comes back on this one.
        result.toBitmap(callback);
    }

    public FallbackCameraListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }
}
