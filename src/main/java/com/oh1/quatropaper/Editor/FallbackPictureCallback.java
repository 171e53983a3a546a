package com.oh1.quatropaper.Editor;

/**
 * Holds the FallbackCameraListener that started the decode task it is passed to.
 */
public class FallbackPictureCallback implements j3.a_2 {

    public final FallbackCameraListener listener;

    public FallbackPictureCallback(FallbackCameraListener listener) {
        this.listener = listener;
    }
}
