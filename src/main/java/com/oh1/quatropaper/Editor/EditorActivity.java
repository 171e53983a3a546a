package com.oh1.quatropaper.Editor;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.activity.result.ActivityResultRegistry$1;
import androidx.fragment.app.q_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import callbacks.EditorCallbacks;

import com.gigamole.quatrograde.QuatroGradeView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.oh1.quatropaper.R;
import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;

import data.Preset;
import data.PresetRepository;
import data.PresetTask;

import tools.ColorItem;
import tools.ImagePicker;
import tools.WallpaperSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Editor screen for one preset. topGrades and bottomGrades hold the two colour lists. The grade
 * list view and the preview both work from these lists.
 */
public class EditorActivity extends f.e_2 implements ColorListAdapter.EditorHost, ColorListAdapter.TouchHost, ImagePicker.Host {
    public QuatroGradeView gradePreview;

    public Preset preset;
    public String presetName;
    public List<t1.a_2> topGrades;
    public List<t1.a_2> bottomGrades;

    public TabLayout tabLayout;

    public ColorListAdapter gradeAdapter;
    public o_2 touchHelper;

    public ImagePicker imagePicker;
    public c.c_2<String> imageLauncher;

    public boolean randomizing;

    public EditorActivity() {
        super();

        d.b_2 contract = new d.b_2();
        // If reading the bitmap throws IOException, only the stack trace is printed and the picker
        // gets nothing for that result.
        c.b_2<Uri> imageCallback = new c.b_2<Uri>() {
            @Override
            public void a(Uri result) {
                try {
                    ImagePicker picker = EditorActivity.this.imagePicker;
                    picker.onBitmapPicked(MediaStore.Images.Media.getBitmap(picker.contentResolver, result));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        // Registers the image picker result launcher with the activity's result registry
        androidx.activity.result.a_2 registry = this.i;
        // The counter makes each registration key unique, so two launchers never share a registry
        // entry.
        String key = "activity_rq#" + h.getAndIncrement();
        androidx.lifecycle.c_2 lifecycle = a();
        androidx.lifecycle.e_2 lifecycleRegistry = (androidx.lifecycle.e_2) lifecycle;
        // Registration at or after STARTED throws. Doing it in the constructor keeps it ahead of
        // any lifecycle start.
        if (lifecycleRegistry.b.compareTo(androidx.lifecycle.c_2.c_3.STARTED) >= 0) {
            throw new IllegalStateException("LifecycleOwner " + this
                    + " is attempting to register while current state is " + lifecycleRegistry.b
                    + ". LifecycleOwners must call register before they are STARTED.");
        }
        int requestCode = registry.d(key);
        // One container is kept per key. Every observer registered under the same key goes into
        // it.
        androidx.activity.result.a_2.c_2 lifecycleContainer = registry.d.get(key);
        if (lifecycleContainer == null) {
            lifecycleContainer = new androidx.activity.result.a_2.c_2(lifecycle);
        }
        ActivityResultRegistry$1 observer = new ActivityResultRegistry$1(registry, key, imageCallback, contract);
        lifecycleContainer.a.a(observer);
        lifecycleContainer.b.add(observer);
        registry.d.put(key, lifecycleContainer);
        this.imageLauncher = new c.d_2(registry, key, requestCode, contract);

        // Only this callback switches the list. The other two do nothing.
        this.tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.f_2 tab) {}

            @Override
            public void b(TabLayout.f_2 tab) {
                selectTab(tab.d);
            }

            @Override
            public void c(TabLayout.f_2 tab) {}
        };

        // The adapter's grades field holds the same list object as topGrades or bottomGrades (see
        // selectTab). Edits made through it are therefore already in the lists that refreshPreview
        // passes to the preview.
        this.colorPickerListener = new ColorPickerBottomSheet.ColorPickerCallback() {
            @Override
            public void onColorChanged(ColorItem item) {
                ColorListAdapter adapter = gradeAdapter;

                // item.index must be a valid position in the list the tab currently shows.
                adapter.grades.set(item.index, new t1.a_2(item.color, item.offset));
                adapter.a.d(item.index, 1, "PC");

                ((EditorActivity) adapter.host).refreshPreview();
            }

            @Override
            public void onDuplicate(ColorItem item) {
                ColorListAdapter adapter = gradeAdapter;

                // Inserting at index + 1 puts the copy right after the original. The item's index
                // is unchanged, so later slider moves still edit the original.
                adapter.grades.add(item.index + 1, new t1.a_2(item.color, item.offset));
                adapter.a.e(item.index + 1, 1);

                ((EditorActivity) adapter.host).refreshPreview();
            }
        };

        this.adjustListener = new AdjustBottomSheet.AdjustCallback() {
            @Override
            public void onAdjust(ArrayList<Integer> newTopColors, ArrayList<Integer> newBottomColors) {
                ArrayList<t1.a_2> newTopGrades = new ArrayList<>();

                for (int i = 0; i < newTopColors.size(); i++) {
                    // The existing grade objects are changed in place. A colour list longer than
                    // its grade list makes get(i) throw IndexOutOfBoundsException.
                    t1.a_2 grade = topGrades.get(i);

                    grade.a_4 = newTopColors.get(i);
                    newTopGrades.add(i, grade);
                }

                ArrayList<t1.a_2> newBottomGrades = new ArrayList<>();

                for (int i = 0; i < newBottomColors.size(); i++) {
                    t1.a_2 grade = bottomGrades.get(i);

                    grade.a_4 = newBottomColors.get(i);
                    newBottomGrades.add(i, grade);
                }

                // These are new ArrayLists, not topGrades or bottomGrades themselves. That matters
                // because replaceGrades clears those first and would otherwise empty its own
                // input.
                replaceGrades(newTopGrades, newBottomGrades, presetName);
            }
        };

        this.presetListener = new NameDialog.NameListener() {
            @Override
            public void onNameEntered(String name) throws JSONException {
                WallpaperSettings settings = buildPreset(name);

                // The JSON is written to the current preset before branching. The update path
                // persists this same object, so this step must come first.
                EditorActivity.this.preset.json = settings.toJson();

                // A new preset is inserted while randomizing or when the name changed. Otherwise
                // the current preset is updated in place.
                if (randomizing || !name.equals(presetName)) {
                    presetName = name;
                    EditorActivity.this.preset = settings.toPreset();

                    PresetRepository.getInstance(EditorActivity.this).insert(EditorActivity.this.preset);
                    showMessage(R.string.preset_added);
                } else {
                    PresetRepository repository = PresetRepository.getInstance(EditorActivity.this);
                    Preset currentPreset = EditorActivity.this.preset;

                    repository.executor.execute(new PresetTask(repository, currentPreset, 0));
                    showMessage(R.string.updated);
                }

                // Cleared after the save, so the next save under the same name updates instead of
                // inserting.
                randomizing = false;
            }
        };

        this.gradeListener = new EditorCallbacks(this, 0);

        this.colorSelectListener = new EditorCallbacks(this, 1);

        this.bottomBarListener = new CameraFragment.CameraFragmentListener() {

        };

        this.bottomBarCallback = new EditorCallbacks(this, 2);
    }

    /**
     * Creates the bottom fragment instance if none exists and anchors the snackbar to it.
     */
    public void showMessage(int message) {
        if (EditorBottomFragment.instance == null) {
            EditorBottomFragment.instance = new EditorBottomFragment();
        }

        View anchor = EditorBottomFragment.instance.F;
        BaseTransientBottomBar snackbar = Snackbar.l(anchor, getString(message), -1);
        snackbar.g(anchor);
        ((Snackbar) snackbar).m();
    }

    /**
     * Assigns the list itself, not a copy. Any position other than 0 or 1 leaves the adapter
     * unchanged.
     */
    public final void selectTab(int position) {
        switch (position) {
            case 0:
                gradeAdapter.grades = topGrades;
                gradeAdapter.a.b();
                break;
            case 1:
                gradeAdapter.grades = bottomGrades;
                gradeAdapter.a.b();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While a fragment tagged CAM is attached, back removes it and stays in the editor.
        CameraFragment cameraFragment = (CameraFragment) p().I("CAM");

        if (cameraFragment == null) {
            g.a();
        } else {
            q_2 fragmentManager = p();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.m(cameraFragment);
            transaction.f();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // One ImagePicker is shared across activity instances. Setting host here sends its results
        // to this activity.
        if (ImagePicker.instance == null) {
            ImagePicker.instance = new ImagePicker(this);
        }

        imagePicker = ImagePicker.instance;
        imagePicker.host = this;

        gradePreview = findViewById(R.id.quatrograde_preview);

        // KMA holds the randomizing flag and JSP holds the preset to edit.
        if (getIntent().getExtras() != null) {
            final Bundle transferBundle = getIntent().getExtras();

            randomizing = transferBundle.getBoolean("KMA");

            Preset preset = transferBundle.getParcelable("JSP");

            this.preset = preset;

            final WallpaperSettings wallpaperSettings = new WallpaperSettings();

            try {
                // On JSONException the trace is printed and the fields below keep whatever load
                // left in them.
                wallpaperSettings.load(preset);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            presetName = wallpaperSettings.name;

            topGrades = wallpaperSettings.topGrades;
            bottomGrades = wallpaperSettings.bottomGrades;

            gradePreview.c(topGrades, bottomGrades);
            gradePreview.setOrientation(wallpaperSettings.orientation);
        } else {
            // Without extras, editing starts from the lists the preview reports.
            topGrades = gradePreview.getTopGrades();
            bottomGrades = gradePreview.getBottomGrades();
        }

        gradeAdapter = new ColorListAdapter(this, this);

        tabLayout = findViewById(R.id.tab_layout);
        // The listener is added only if it is absent, so a selection is never handled twice.
        if (!tabLayout.H.contains(tabSelectedListener)) {
            tabLayout.H.add(tabSelectedListener);
        }

        // Order matters here. tabLayout must be assigned before the labels are set, and
        // gradeAdapter must exist before selectTab uses it.
        updateTabLabels();

        selectTab(tabLayout.getSelectedTabPosition());

        final RecyclerView gradesRecycler = findViewById(R.id.grades_recycler);
        gradesRecycler.setLayoutManager(new LinearLayoutManager(1, false));

        // Attaches the drag helper to the grades list, detaching it from any previous list first
        o_2 helper = new o_2(new ColorDragCallback(this.gradeAdapter));
        touchHelper = helper;
        RecyclerView attachedRecycler = helper.r;
        if (attachedRecycler != gradesRecycler) {
            if (attachedRecycler != null) {
                attachedRecycler.b0(helper);
                RecyclerView oldRecycler = helper.r;
                RecyclerView.q_2 itemTouchListener = helper.z;
                oldRecycler.q.remove(itemTouchListener);
                if (oldRecycler.r == itemTouchListener) {
                    oldRecycler.r = null;
                }
                List<RecyclerView.o_2> attachStateListeners = helper.r.C;
                if (attachStateListeners != null) {
                    attachStateListeners.remove(helper);
                }
                int size = helper.p.size();
                while (--size >= 0) {
                    o_2.f_2 recoverAnimation = helper.p.get(0);
                    helper.m.a(helper.r, recoverAnimation.e);
                }
                helper.p.clear();
                helper.w = null;
                VelocityTracker velocityTracker = helper.t_3;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    helper.t_3 = null;
                }
                o_2.e_2 gestureListener = helper.y;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    helper.y = null;
                }
                if (helper.x != null) {
                    helper.x = null;
                }
            }
            // Swipe velocities and touch slop come from the newly attached list's resources and
            // context.
            helper.r = gradesRecycler;
            Resources resources = gradesRecycler.getResources();
            helper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            helper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            helper.q = ViewConfiguration.get(helper.r.getContext()).getScaledTouchSlop();
            helper.r.g(helper);
            RecyclerView newRecycler = helper.r;
            RecyclerView.q_2 itemTouchListener = helper.z;
            newRecycler.q.add(itemTouchListener);
            RecyclerView targetRecycler = helper.r;
            if (targetRecycler.C == null) {
                targetRecycler.C = new ArrayList<>();
            }
            targetRecycler.C.add(helper);
            helper.y = helper.new e_2();
            helper.x = new j0.e_2(helper.r.getContext(), helper.y);
        }

        gradesRecycler.setAdapter(this.gradeAdapter);

        q_2 quatroPaperFragmentManager = p();
        androidx.fragment.app.a_2 quatroPaperFragmentTransaction = new androidx.fragment.app.a_2(quatroPaperFragmentManager);
        EditorBottomFragment bottomFragment = new EditorBottomFragment();
        // Replaced on every onCreate so showMessage anchors to the current fragment. The listener
        // is set before the commit.
        EditorBottomFragment.instance = bottomFragment;
        bottomFragment.listener = this.bottomBarCallback;
        quatroPaperFragmentTransaction.d(R.id.bottom_bar_fragment_container, bottomFragment);
        quatroPaperFragmentTransaction.f();

        MaterialCardView previewCard = (MaterialCardView) findViewById(R.id.quatrograde_preview_container);

        previewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this, WallpaperSetActivity.class);
                Bundle transferBundle = new Bundle();

                WallpaperSettings wallpaperSettings = buildPreset(presetName);

                try {
                    // If toPreset throws, the activity still starts, just without a JSP extra.
                    transferBundle.putParcelable("JSP", wallpaperSettings.toPreset());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                intent.putExtras(transferBundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The returned settings share topGrades and bottomGrades, not copies. Later edits change it
     * too.
     */
    public final WallpaperSettings buildPreset(String name) {
        WallpaperSettings preset = new WallpaperSettings();

        preset.orientation = gradePreview.getOrientation();

        preset.topGrades = topGrades;
        preset.bottomGrades = bottomGrades;

        preset.name = name;

        return preset;
    }

    public void refreshPreview() {
        gradePreview.c(topGrades, bottomGrades);
        gradePreview.b();
    }

    /**
     * Clears and refills the existing lists so the adapter and preview keep the same list objects.
     * The new lists must not be topGrades or bottomGrades, or clear() empties them before addAll.
     */
    public final void replaceGrades(List<t1.a_2> newTopGrades, List<t1.a_2> newBottomGrades, String name) {
        topGrades.clear();
        topGrades.addAll(newTopGrades);
        bottomGrades.clear();
        bottomGrades.addAll(newBottomGrades);

        gradeAdapter.a.b();
        gradePreview.c(topGrades, bottomGrades);
        gradePreview.b();

        presetName = name;
    }

    /**
     * The flag makes the next save insert a new preset even when the name is unchanged.
     */
    public final void randomizeGrades() {
        randomizing = true;

        t2.e_2 quatroGradeGenerator = new t2.e_2(1);

        replaceGrades(quatroGradeGenerator.f(), quatroGradeGenerator.d(), presetName);
    }

    /**
     * Expects at least two tabs. Label pairs switch between top/bottom and left/right based on the
     * orientation.
     */
    public final void updateTabLabels() {
        if (gradePreview.getOrientation().a()) {
            tabLayout.g(0).a(R.string.tab_top_colors);
            tabLayout.g(1).a(R.string.tab_bottom_colors);
        } else {
            tabLayout.g(0).a(R.string.tab_left_colors);
            tabLayout.g(1).a(R.string.tab_right_colors);
        }
    }

    public TabLayout.d_2 tabSelectedListener;
    public ColorPickerBottomSheet.ColorPickerCallback colorPickerListener;
    public AdjustBottomSheet.AdjustCallback adjustListener;
    public NameDialog.NameListener presetListener;
    public NewWallpaperDialog.NewWallpaperListener gradeListener;
    public ui.ImportDialogFragment.OnImportListener colorSelectListener;
    public CameraFragment.CameraFragmentListener bottomBarListener;
    public EditorBottomFragment.EditorBottomListener bottomBarCallback;
}
