/*
 * Turns editor actions from the bottom menu and the import dialog into changes on one
 * EditorActivity. Each menu id either opens a dialog, sheet or fragment, launches the image
 * picker, or changes the activity's grades, orientation or clipboard directly. Dialogs and
 * fragments created here get their callbacks from listener fields already held by the activity, so
 * results flow back to the activity rather than to this class. The grade lists, preset name and
 * preview are read from the activity at click time, not cached here.
 */
package app.editor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
    /**
     * Every action reads or changes this activity; it is fixed at construction.
     */
    public final EditorActivity activity;

    @Override
    public void onImport(WallpaperSettings wallpaperSettings) {
        // The flag is raised before the orientation and grades change, and updateTabLabels runs
        // after setOrientation so the labels match the imported orientation.
        activity.randomizing = true;
        activity.gradePreview.setOrientation(wallpaperSettings.orientation);
        activity.updateTabLabels();
        // The imported name becomes the preset name handed to replaceGrades.
        activity.replaceGrades(wallpaperSettings.topGrades, wallpaperSettings.bottomGrades, wallpaperSettings.name);
        activity.showMessage(R.string.imported);
    }

    public void onBottomItemClick(int id) {
        // Throws NullPointerException at once if no activity is held, before any case runs.
        Objects.requireNonNull(activity);
        switch (id) {
            case R.id.bottom_adjust:
                List<GradeModel> topGrades = activity.topGrades;
                List<GradeModel> bottomGrades = activity.bottomGrades;
                Bundle bundle = new Bundle();
                // The sheet receives colour lists built from the current grades, not the grade
                // objects themselves.
                bundle.putIntegerArrayList("KTG", AdjustBottomSheet.gradesToColors(topGrades));
                bundle.putIntegerArrayList("KBG", AdjustBottomSheet.gradesToColors(bottomGrades));
                AdjustBottomSheet adjustBottomSheet = new AdjustBottomSheet();
                adjustBottomSheet.setArguments(bundle);
                // The sheet reports changes through the activity's adjustListener; the tag ADJ
                // names it in the fragment manager.
                adjustBottomSheet.callback = activity.adjustListener;
                adjustBottomSheet.show(activity.getSupportFragmentManager(), "ADJ");
                return;
            case R.id.bottom_fragment_keep:
                Bundle nameBundle = new Bundle();
                // The dialog receives the current preset name under the key KN.
                nameBundle.putString("KN", activity.presetName);
                NameDialog nameDialog = new NameDialog();
                nameDialog.setArguments(nameBundle);
                nameDialog.show(activity.getSupportFragmentManager(), "DSN");
                // show() only commits a fragment transaction, so setting the listener right
                // afterwards still happens before the dialog is created.
                nameDialog.listener = activity.presetListener;
                return;
            case R.id.bottom_fragment_new:
                // When the stored "don't show" preference is true, a new wallpaper is randomized
                // at once with no dialog; when the key is absent the default false shows the
                // dialog.
                if (SettingsStore.getInstance(activity).preferences.getBoolean("KEY_DONT_SHOW", false)) {
                    activity.randomizeGrades();
                    return;
                }
                NewWallpaperDialog newWallpaperDialog = new NewWallpaperDialog();
                newWallpaperDialog.show(activity.getSupportFragmentManager(), "DN");
                newWallpaperDialog.listener = activity.newWallpaperListener;
                return;
            case R.id.bottom_fragment_photo:
                CameraFragment cameraFragment = new CameraFragment();
                cameraFragment.listener = activity.cameraListener;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // replace() removes whatever fragment sits in camera_container and adds the camera
                // fragment there under the tag CAM.
                transaction.replace(R.id.camera_container, cameraFragment, "CAM");
                transaction.commit();
                return;
            case R.id.bottom_fragment_pick:
                // The picker is filtered to any image MIME type.
                activity.imageLauncher.launch("image/*");
                return;
            case R.id.bottom_fragment_rotate:
                // The orientation toggles: horizontal becomes vertical, and anything else becomes
                // horizontal; the tab labels are then refreshed to match.
                if (activity.gradePreview.getOrientation().isHorizontal()) {
                    activity.gradePreview.setOrientation(Orientation.VERTICAL);
                } else {
                    activity.gradePreview.setOrientation(Orientation.HORIZONTAL);
                }
                activity.updateTabLabels();
                return;
            case R.id.bottom_fragment_share:
                // The current state is built into a preset under the current name, serialized to
                // JSON and put on the clipboard as plain text labelled with the app name.
                WallpaperSettings settings = activity.buildPreset(activity.presetName);
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = null;
                try {
                    clipData = ClipData.newPlainText(activity.getString(R.string.app_name), settings.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clipboardManager.setPrimaryClip(clipData);
                activity.showMessage(R.string.preset_copied);
                return;
            case R.id.bottom_fragment_switch:
                // Top and bottom are swapped by passing copies in reverse order, so the new lists
                // are not the activity's old list objects; for example top [A, B] with bottom [C]
                // becomes top [C] and bottom [A, B].
                activity.replaceGrades(new ArrayList(activity.bottomGrades), new ArrayList(activity.topGrades), activity.presetName);
                return;
            // Case order does not affect matching, so the import case below still works; any other
            // id does nothing.
            default:
                return;
            case R.id.bottom_fragment_import:
                ImportDialogFragment importDialogFragment = new ImportDialogFragment();
                importDialogFragment.show(activity.getSupportFragmentManager(), "IMP");
                importDialogFragment.listener = activity.importListener;
                return;
        }
    }

    public EditorMenuListener(EditorActivity editorActivity, int kind) {
        this.activity = editorActivity;
    }
}
