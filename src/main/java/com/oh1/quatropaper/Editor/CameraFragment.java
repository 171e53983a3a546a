package com.oh1.quatropaper.Editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oh1.quatropaper.R;
import com.otaliastudios.cameraview.CameraView;

/**
 * A simple {@link Fragment} subclass for camera view.
 */
public class CameraFragment extends Fragment {

    /**
     * The editor's camera listener; the background tap closes the camera through the fragment's
     * activity.
     */
    public CameraFragmentListener listener;

    public interface CameraFragmentListener {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.camera_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        CameraView cameraView = view.findViewById(R.id.cameraView);
        // The view lifecycle owner only exists while the fragment has a view.
        // The camera follows the view's lifecycle rather than the fragment's, so it stops with the
        // view even if the fragment is kept.
        cameraView.setLifecycleOwner(getViewLifecycleOwner());
        // A new listener per view holds this fragment.
        CameraPictureListener pictureListener = new CameraPictureListener(this);
        cameraView.addCameraListener(pictureListener);
        FloatingActionButton shutter = view.findViewById(R.id.shutter);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.takePicture();
            }
        });

        FrameLayout cameraBackground = view.findViewById(R.id.camera_background);
        cameraBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(CameraFragment.this);
                transaction.commit();
            }
        });
    }
}
