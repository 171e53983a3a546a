/*
 * Runs the gradient editor. Two grade lists, top and bottom, are drawn by the preview and edited
 * one at a time in a list whose adapter holds whichever list the selected tab names. Grades come
 * from a Preset in the launching intent or, without extras, from the preview's own lists. Bottom
 * sheets and dialogs report back through listener objects built in the constructor; these edit the
 * shared lists, redraw the preview and, on save, insert or update the preset in PresetStore.
 * Tapping the preview hands the current settings to WallpaperSetActivity as a Preset.
 */
package com.oh1.quatropaper.Editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.EditorMenuListener;

import com.gigamole.quatrograde.QuatroGradeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.oh1.quatropaper.R;
import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;

import data.Preset;

import grades.GradeGenerator;
import data.PresetStore;
import data.PresetTask;

import model.GradeModel;
import model.WallpaperSettings;

import tools.ColorItem;
import tools.ImagePicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EditorActivity extends AppCompatActivity implements ColorListAdapter.EditorHost, ColorListAdapter.TouchHost, ImagePicker.Host {
    public static final int TAB_TOP = 0;

    public QuatroGradeView gradePreview;

    /**
     * The preset being edited: set from the intent, replaced by the newly inserted preset on a
     * save-as, and null when the intent has no extras.
     */
    public Preset preset;
    public String presetName;
    /**
     * These list objects are shared with the adapter and the preview, so replaceGrades changes
     * their contents rather than reassigning them.
     */
    public List<GradeModel> topGrades;
    public List<GradeModel> bottomGrades;

    public TabLayout tabLayout;

    public ColorListAdapter gradeAdapter;
    public ItemTouchHelper touchHelper;

    public ImagePicker imagePicker;
    public ActivityResultLauncher<String> imageLauncher;

    /**
     * When true, the next save inserts a new preset even under the current name; it comes from the
     * intent or randomizeGrades and is cleared after each save.
     */
    public boolean randomizing;

    public EditorActivity() {
        super();

        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        // If reading the bitmap throws IOException, only the stack trace is printed and the picker
        // gets nothing for that result.
        // A cancelled pick gives no uri and changes nothing.
        ActivityResultCallback<Uri> imageCallback = new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                if (result == null) return;
                try {
                    // The field is read when the result arrives, since it is only assigned in
                    // onCreate, after this constructor has run.
                    ImagePicker picker = EditorActivity.this.imagePicker;
                    picker.onBitmapPicked(MediaStore.Images.Media.getBitmap(picker.contentResolver, result));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        // Registers the image picker result launcher with the activity's result registry
        // The counter makes each registration key unique, so two launchers never share a registry
        // entry.
        // Registration at or after STARTED throws. Doing it in the constructor keeps it ahead of
        // any lifecycle start.
        // One container is kept per key. Every observer registered under the same key goes into
        // it.
        this.imageLauncher = registerForActivityResult(contract, imageCallback);

        // Only a selection switches the list; unselect and reselect do nothing.
        this.tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };

        // The adapter's colors field holds the same list object as topGrades or bottomGrades (see
        // selectTab). Edits made through it are therefore already in the lists that refreshPreview
        // passes to the preview.
        this.colorPickerListener = new ColorPickerBottomSheet.ColorPickerCallback() {
            @Override
            public void onColorChanged(ColorItem item) {
                // Replaces the grade at the edited index with a new model; the payload lets the
                // adapter rebind just that row.
                gradeAdapter.colors.set(item.index, new GradeModel(item.color, item.offset));
                gradeAdapter.notifyItemRangeChanged(item.index, 1, "PC");

                ((EditorActivity) gradeAdapter.host).refreshPreview();
            }

            @Override
            public void onDuplicate(ColorItem item) {
                // The copy goes right after its source: duplicating index 2 inserts at 3 and moves
                // the old item 3 onward down by one.
                gradeAdapter.colors.add(item.index + 1, new GradeModel(item.color, item.offset));
                gradeAdapter.notifyItemRangeInserted(item.index + 1, 1);

                ((EditorActivity) gradeAdapter.host).refreshPreview();
            }
        };

        this.adjustListener = new AdjustBottomSheet.AdjustCallback() {
            @Override
            public void onAdjust(ArrayList<Integer> newTopColors, ArrayList<Integer> newBottomColors) {
                // The existing GradeModel objects are reused with only their color overwritten, so
                // each grade keeps its offset; each color list must be no longer than its grade
                // list.
                ArrayList<GradeModel> newTopGrades = new ArrayList<>();

                for (int i = 0; i < newTopColors.size(); i++) {
                    GradeModel grade = topGrades.get(i);

                    grade.color = newTopColors.get(i);
                    newTopGrades.add(i, grade);
                }

                ArrayList<GradeModel> newBottomGrades = new ArrayList<>();

                for (int i = 0; i < newBottomColors.size(); i++) {
                    GradeModel grade = bottomGrades.get(i);

                    grade.color = newBottomColors.get(i);
                    newBottomGrades.add(i, grade);
                }

                // Fresh lists are needed because replaceGrades clears topGrades and bottomGrades
                // before copying from its arguments; passing those same lists would leave them
                // empty.
                replaceGrades(newTopGrades, newBottomGrades, presetName);
            }
        };

        this.presetListener = new NameDialog.NameListener() {
            @Override
            public void onNameEntered(String name) throws JSONException {
                WallpaperSettings settings = buildPreset(name);

                // The JSON is written to the current preset before branching. The update path
                // persists this same object, so this step must come first.
                // An editor opened without a preset has none, and inserts.
                if (EditorActivity.this.preset != null) EditorActivity.this.preset.json = settings.toJson();

                // Example: a preset opened as Sunset and saved as Sunset takes the update path;
                // saved as Dusk, it is inserted as a new preset, presetName becomes Dusk, and
                // later saves named Dusk take the update path.
                if (randomizing || !name.equals(presetName)) {
                    presetName = name;
                    EditorActivity.this.preset = settings.toPreset();

                    PresetStore.getInstance(EditorActivity.this).insert(EditorActivity.this.preset);
                    showMessage(R.string.preset_added);
                } else {
                    PresetStore repository = PresetStore.getInstance(EditorActivity.this);

                    // The update runs on the store's executor rather than on this thread.
                    repository.executor.execute(new PresetTask(repository, EditorActivity.this.preset, 0));
                    showMessage(R.string.updated);
                }

                randomizing = false;
            }
        };

        // One EditorMenuListener class fills three roles, told apart by the int argument.
        this.newWallpaperListener = new EditorMenuListener(this, 0);

        this.importListener = new EditorMenuListener(this, 1);

        this.cameraListener = new CameraFragment.CameraFragmentListener() {

        };

        this.bottomBarCallback = new EditorMenuListener(this, 2);
    }

    /**
     * The snackbar is anchored to the bottom bar fragment's view so it shows above that bar.
     */
    public void showMessage(int message) {
        if (EditorBottomFragment.instance == null) {
            EditorBottomFragment.instance = new EditorBottomFragment();
        }

        View anchor = EditorBottomFragment.instance.getView();
        Snackbar snackbar = Snackbar.make(anchor, getString(message), Snackbar.LENGTH_SHORT);
        snackbar.setAnchorView(anchor);
        snackbar.show();
    }

    /**
     * The adapter gets the list object itself, not a copy, so its edits land in topGrades or
     * bottomGrades; positions other than 0 and 1 change nothing.
     */
    public final void selectTab(int position) {
        switch (position) {
            case 0:
                gradeAdapter.colors = topGrades;
                gradeAdapter.notifyDataSetChanged();
                break;
            case 1:
                gradeAdapter.colors = bottomGrades;
                gradeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("CAM");

        // While the camera fragment is shown, Back removes it and keeps the editor open; otherwise
        // Back behaves as usual.
        if (cameraFragment == null) {
            super.onBackPressed();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(cameraFragment);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // One ImagePicker is shared across editor instances; each new activity makes itself the
        // host so picked images reach the current screen.
        if (ImagePicker.instance == null) {
            ImagePicker.instance = new ImagePicker(this);
        }

        imagePicker = ImagePicker.instance;
        imagePicker.host = this;

        gradePreview = findViewById(R.id.quatrograde_preview);

        if (getIntent().getExtras() != null) {
            final Bundle transferBundle = getIntent().getExtras();

            // A true value here makes the first save insert a new preset.
            randomizing = transferBundle.getBoolean("KMA");

            Preset preset = transferBundle.getParcelable("JSP");

            this.preset = preset;

            final WallpaperSettings wallpaperSettings = new WallpaperSettings();

            // If parsing fails, the trace is printed and the editor goes on with the settings
            // object as fromPreset left it.
            try {
                wallpaperSettings.fromPreset(preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            presetName = wallpaperSettings.name;

            topGrades = wallpaperSettings.topGrades;
            bottomGrades = wallpaperSettings.bottomGrades;

            gradePreview.setGrades(topGrades, bottomGrades);
            gradePreview.setOrientation(wallpaperSettings.orientation);
        } else {
            // Without extras, the editor works on the preview's own grade lists, and presetName
            // and preset stay null.
            topGrades = gradePreview.getTopGrades();
            bottomGrades = gradePreview.getBottomGrades();
        }

        gradeAdapter = new ColorListAdapter(this, this);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Labels follow the preview's orientation, which the extras branch may have just set.
        updateTabLabels();

        // Binds the adapter to the list of the tab selected at start.
        selectTab(tabLayout.getSelectedTabPosition());

        final RecyclerView gradesRecycler = findViewById(R.id.grades_recycler);
        gradesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Attaches the drag helper to the grades list, detaching it from any previous list first
        touchHelper = new ItemTouchHelper(new ColorDragCallback(this.gradeAdapter));
        touchHelper.attachToRecyclerView(gradesRecycler);

        gradesRecycler.setAdapter(this.gradeAdapter);

        FragmentManager quatroPaperFragmentManager = getSupportFragmentManager();
        FragmentTransaction quatroPaperFragmentTransaction = quatroPaperFragmentManager.beginTransaction();
        // The static instance lets showMessage find the bar's view; the listener is attached
        // before the fragment is committed.
        EditorBottomFragment bottomFragment = new EditorBottomFragment();
        EditorBottomFragment.instance = bottomFragment;
        bottomFragment.listener = this.bottomBarCallback;
        quatroPaperFragmentTransaction.replace(R.id.bottom_bar_fragment_container, bottomFragment);
        quatroPaperFragmentTransaction.commit();

        MaterialCardView previewCard = findViewById(R.id.quatrograde_preview_container);

        previewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds settings from the current lists and name; if toPreset throws, the
                // activity starts without the preset extra.
                Intent intent = new Intent(EditorActivity.this, WallpaperSetActivity.class);
                Bundle transferBundle = new Bundle();

                WallpaperSettings wallpaperSettings = buildPreset(presetName);

                try {
                    transferBundle.putParcelable("JSP", wallpaperSettings.toPreset());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                intent.putExtras(transferBundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared picker outlives this activity; its results go to the next one.
        if (imagePicker.host == this) imagePicker.host = null;
    }

    /**
     * The settings get the live grade lists, not copies, so later edits also show in an object
     * built earlier.
     */
    public final WallpaperSettings buildPreset(String name) {
        WallpaperSettings preset = new WallpaperSettings();

        preset.orientation = gradePreview.getOrientation();

        preset.topGrades = topGrades;
        preset.bottomGrades = bottomGrades;

        preset.name = name;

        return preset;
    }

    /**
     * Passes the current lists to the preview and forces a redraw; the color picker callbacks call
     * this after each edit.
     */
    public void refreshPreview() {
        gradePreview.setGrades(topGrades, bottomGrades);
        gradePreview.invalidate();
    }

    /**
     * Contents are swapped in place so the adapter, which holds one of these same list objects,
     * stays bound; the name is stored last.
     */
    public final void replaceGrades(List<GradeModel> newTopGrades, List<GradeModel> newBottomGrades, String name) {
        topGrades.clear();
        topGrades.addAll(newTopGrades);
        bottomGrades.clear();
        bottomGrades.addAll(newBottomGrades);

        gradeAdapter.notifyDataSetChanged();
        gradePreview.setGrades(topGrades, bottomGrades);
        gradePreview.invalidate();

        presetName = name;
    }

    /**
     * Keeps presetName but sets randomizing, so saving the random grades under the old name still
     * inserts a new preset instead of updating.
     */
    public final void randomizeGrades() {
        randomizing = true;

        GradeGenerator quatroGradeGenerator = new GradeGenerator(1);

        replaceGrades(quatroGradeGenerator.getTopGrades(), quatroGradeGenerator.getBottomGrades(), presetName);
    }

    /**
     * Horizontal orientation names the tabs left and right, otherwise top and bottom; the layout
     * must have at least two tabs.
     */
    public final void updateTabLabels() {
        if (!gradePreview.getOrientation().isHorizontal()) {
            tabLayout.getTabAt(0).setText(R.string.tab_top_colors);
            tabLayout.getTabAt(1).setText(R.string.tab_bottom_colors);
        } else {
            tabLayout.getTabAt(0).setText(R.string.tab_left_colors);
            tabLayout.getTabAt(1).setText(R.string.tab_right_colors);
        }
    }

    /**
     * All of these are created in the constructor, so they exist before onCreate runs.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    public ColorPickerBottomSheet.ColorPickerCallback colorPickerListener;
    public AdjustBottomSheet.AdjustCallback adjustListener;
    public NameDialog.NameListener presetListener;
    public NewWallpaperDialog.NewWallpaperListener newWallpaperListener;
    public ui.ImportDialogFragment.OnImportListener importListener;
    public CameraFragment.CameraFragmentListener cameraListener;
    public EditorBottomFragment.EditorBottomListener bottomBarCallback;
}
