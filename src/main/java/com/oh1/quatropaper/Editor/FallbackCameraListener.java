package com.oh1.quatropaper.Editor;

import android.graphics.BitmapFactory;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.PictureResult;

/**
 * Turns each captured picture into a decode task run off the calling thread.
 */
public class FallbackCameraListener extends j3.c_2 {

    public final CameraFragment cameraFragment;


    @Override
    public void a(@NonNull PictureResult result) {
        byte[] bytes = result.b;
        // Each picture gets its own callback and decode task, so overlapping captures don't share
        // state.
        FallbackPictureCallback callback = new FallbackPictureCallback(this);
        j3.f_2 decodeTask = new j3.f_2(bytes, -1, -1,
                new BitmapFactory.Options(), result.a,
                new Handler(), callback);
        // Decode on the camera worker thread.
        s3.f_2.a("FallbackCameraThread").b.post(decodeTask);
    }

    public FallbackCameraListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }
}
