package app.editor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gigamole.quatrograde.Orientation;
import com.oh1.quatropaper.Editor.AdjustBottomSheet;
import com.oh1.quatropaper.Editor.CameraFragment;
import com.oh1.quatropaper.Editor.EditorActivity;
import com.oh1.quatropaper.Editor.EditorBottomFragment;
import com.oh1.quatropaper.Editor.NameDialog;
import com.oh1.quatropaper.Editor.NewWallpaperDialog;
import com.oh1.quatropaper.R;

import model.GradeModel;

import model.WallpaperSettings;

import ui.ImportDialogFragment;
import ui.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public final class EditorMenuListener implements NewWallpaperDialog.NewWallpaperListener, ImportDialogFragment.OnImportListener, EditorBottomFragment.EditorBottomListener {
    public final EditorActivity activity;

    @Override
    public void onImport(WallpaperSettings wallpaperSettings) {
        EditorActivity editorActivity = this.activity;
        // The flag is set before any grades are replaced.
        editorActivity.randomizing = true;
        // Orientation and tab labels are updated before replaceGrades, which gets the imported
        // name.
        editorActivity.gradePreview.setOrientation(wallpaperSettings.orientation);
        editorActivity.updateTabLabels();
        editorActivity.replaceGrades(wallpaperSettings.topGrades, wallpaperSettings.bottomGrades, wallpaperSettings.name);
        editorActivity.showMessage(R.string.imported);
    }

    public void onBottomItemClick(int i) {
        EditorActivity editorActivity = this.activity;
        int tabTop = EditorActivity.TAB_TOP;
        // Fails fast with a NullPointerException if no activity was passed to the constructor.
        Objects.requireNonNull(editorActivity);
        switch (i) {
            case R.id.bottom_adjust:
                List<GradeModel> topGrades = editorActivity.topGrades;
                List<GradeModel> bottomGrades = editorActivity.bottomGrades;
                int defaultIndex = AdjustBottomSheet.DEFAULT_INDEX;
                Bundle bundle = new Bundle();
                // The sheet receives colour lists built from the current grades, not the grade
                // objects themselves.
                bundle.putIntegerArrayList("KTG", AdjustBottomSheet.gradesToColors(topGrades));
                bundle.putIntegerArrayList("KBG", AdjustBottomSheet.gradesToColors(bottomGrades));
                AdjustBottomSheet adjustBottomSheet = new AdjustBottomSheet();
                adjustBottomSheet.setArguments(bundle);
                adjustBottomSheet.callback = editorActivity.adjustListener;
                adjustBottomSheet.show(editorActivity.getSupportFragmentManager(), "ADJ");
                return;
            case R.id.bottom_fragment_keep:
                String string2 = editorActivity.presetName;
                int none = NameDialog.NONE;
                Bundle bundle2 = new Bundle();
                bundle2.putString("KN", string2);
                NameDialog nameDialog = new NameDialog();
                nameDialog.setArguments(bundle2);
                nameDialog.show(editorActivity.getSupportFragmentManager(), "DSN");
                nameDialog.listener = editorActivity.presetListener;
                return;
            case R.id.bottom_fragment_new:
                // When KEY_DONT_SHOW is true the dialog is skipped and grades are randomized at
                // once.
                if (SettingsStore.getInstance(editorActivity).preferences.getBoolean("KEY_DONT_SHOW", false)) {
                    editorActivity.randomizeGrades();
                    return;
                }
                NewWallpaperDialog newWallpaperDialog = new NewWallpaperDialog();
                newWallpaperDialog.show(editorActivity.getSupportFragmentManager(), "DN");
                newWallpaperDialog.listener = editorActivity.gradeListener;
                return;
            case R.id.bottom_fragment_photo:
                CameraFragment cameraFragment = new CameraFragment();
                cameraFragment.listener = editorActivity.bottomBarListener;
                FragmentManager fragmentManager = editorActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment is added under the tag "CAM" into camera_container.
                transaction.replace(R.id.camera_container, cameraFragment, "CAM");
                transaction.commit();
                return;
            case R.id.bottom_fragment_pick:
                editorActivity.imageLauncher.launch("image/*");
                return;
            case R.id.bottom_fragment_rotate:
                // Any orientation that is not horizontal becomes horizontal, so this always
                // toggles between the two.
                if (editorActivity.gradePreview.getOrientation().isHorizontal()) {
                    editorActivity.gradePreview.setOrientation(Orientation.VERTICAL);
                } else {
                    editorActivity.gradePreview.setOrientation(Orientation.HORIZONTAL);
                }
                editorActivity.updateTabLabels();
                return;
            case R.id.bottom_fragment_share:
                WallpaperSettings buildPreset = editorActivity.buildPreset(editorActivity.presetName);
                ClipboardManager clipboardManager = (ClipboardManager) editorActivity.getSystemService("clipboard");
                ClipData clipData = null;
                try {
                    clipData = ClipData.newPlainText(editorActivity.getString(R.string.app_name), buildPreset.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clipboardManager.setPrimaryClip(clipData);
                editorActivity.showMessage(R.string.preset_copied);
                return;
            case R.id.bottom_fragment_switch:
                // The top and bottom lists swap as new copies, so replaceGrades never receives the
                // activity's own list instances.
                editorActivity.replaceGrades(new ArrayList(editorActivity.bottomGrades), new ArrayList(editorActivity.topGrades), editorActivity.presetName);
                return;
            default:
                return;
            case R.id.bottom_fragment_import:
                ImportDialogFragment importDialogFragment = new ImportDialogFragment();
                importDialogFragment.show(editorActivity.getSupportFragmentManager(), "IMP");
                importDialogFragment.listener = editorActivity.colorSelectListener;
                return;
        }
    }

    public EditorMenuListener(EditorActivity editorActivity, int i) {
        this.activity = editorActivity;
    }
}
