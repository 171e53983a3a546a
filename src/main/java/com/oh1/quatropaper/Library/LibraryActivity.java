/*
 * Runs the library screen: a three-column grid of saved presets fed by PresetStore's LiveData
 * through a LibraryCallback, and a three-column grid of recent wallpapers built from JSON strings.
 * The recents grid is filled from SettingsStore on create and refilled whenever a "UPTDW"
 * broadcast arrives. The bottom bar and the two bottom sheets report taps to the listener fields
 * here, which route edit to openEditor, delete and keep to a PresetTask on the store's executor,
 * and share to the clipboard. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.oh1.quatropaper.Library;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.oh1.quatropaper.Editor.EditorActivity;
import com.oh1.quatropaper.R;

import callbacks.LibraryCallback;
import ui.ImportDialogFragment;
import ui.SettingsStore;
import data.Preset;
import data.PresetStore;
import data.PresetTask;
import grades.GradeGenerator;
import model.WallpaperSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LibraryActivity extends AppCompatActivity implements PresetsAdapter.PresetClickListener, RecentsAdapter.RecentsListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * The same list object is handed to presetsAdapter, which reads it for its item count and for
     * binding.
     */
    public List<Preset> presets = new ArrayList<>();
    public PresetsAdapter presetsAdapter;

    /* To receive updated recent wallpapers */
    public BroadcastReceiver recentsReceiver = new BroadcastReceiver() {
        // Extras or a "KRJ" string list that is missing are ignored, and the recents grid stays as
        // it was.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) return;
            ArrayList<String> list = extras.getStringArrayList("KRJ");
            if (list == null) return;
            updateRecents(list);
        }
    };

    /**
     * Each call builds a new adapter and layout manager instead of updating the old ones, which
     * keeps the method simple for a list of any size.
     */
    public final void updateRecents(ArrayList<String> list) {
        if (list.size() > 0) {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            // RecentsAdapter pads a list of one or two entries with empty cells up to three, so
            // the single row of this three-column grid is filled: one recent gives three cells.
            RecentsAdapter recentsAdapter = new RecentsAdapter (list, LibraryActivity.this);
            RecyclerView recyclerView = findViewById(R.id.recents_recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(recentsAdapter);
        } else {
            // With an empty list only the header is hidden; the recycler keeps whatever adapter it
            // had.
            findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    /* Preset listener */
    public ManagePresetSheet.PresetActionListener presetListener = new ManagePresetSheet.PresetActionListener() {
        // _case is the view id of the row tapped in ManagePresetSheet; the preset is parsed first
        // so its name and JSON are ready for the delete and share branches.
        @Override
        public void onAction(int _case, final Preset preset) throws JSONException {
            final WallpaperSettings settings = new WallpaperSettings();
            settings.fromPreset(preset);
            if (_case == R.id.row_edit) {
                // false sends "KMA" as false, telling the editor this preset is not a recent one.
                openEditor(preset, false);
            } else if (_case == R.id.row_delete) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(LibraryActivity.this, 0);
                builder.setTitle(R.string.delete_preset);
                // The dialog names the preset by the name parsed from its JSON.
                builder.setMessage(settings.name);
                builder.setNegativeButton(R.string.no, null);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        /* Using background executor */
                        PresetStore store = PresetStore.getInstance(LibraryActivity.this);
                        // The delete is queued on the store's executor, so it does not run on the
                        // UI thread and only starts after the user confirms with yes.
                        store.executor.execute(new PresetTask(store, preset, 1));
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (_case == R.id.row_share) {
                // Share copies the settings serialised again by toJson, not the raw string held in
                // the preset.
                copyToClipboard(LibraryActivity.this, settings.toJson());
            }
        }
    };

    /* Recent listener */
    public RecentPresetSheet.RecentActionListener recentListener = new RecentPresetSheet.RecentActionListener() {
        @Override
        public void onAction(int _case, Preset preset) throws JSONException {
            WallpaperSettings settings = new WallpaperSettings();
            settings.fromPreset(preset);

            if (_case == R.id.row_edit_recent) {
                // true marks the preset as a recent one in the editor's "KMA" extra.
                openEditor(preset, true);
            } else if (_case == R.id.row_keep_recent) {
                /* Using background executor */
                PresetStore store = PresetStore.getInstance(LibraryActivity.this);
                // The task is only queued here, so the "added" snackbar below shows before the
                // task has finished.
                store.executor.execute(new PresetTask(store, preset, 2));

                showMessage(R.string.preset_added);
            } else if (_case == R.id.row_share_recent) {
                copyToClipboard(LibraryActivity.this, settings.toJson());
            }
        }
    };

    /* Bottom bar listener */
    public BottomBarFragment.BottomBarListener bottomBarListener = new BottomBarFragment.BottomBarListener() {

        @Override
        public void onImportClick() {
            ImportDialogFragment dialog = new ImportDialogFragment();
            dialog.show(getSupportFragmentManager(), "IMP");
            // show() only commits a fragment transaction, so this assignment still runs before the
            // dialog's views are created.
            dialog.listener = importListener;
        }

        @Override
        public void onAddClick() throws JSONException {
            createPreset(LibraryActivity.this);
        }
    };

    /* Import listener */
    public ImportDialogFragment.OnImportListener importListener = new LibraryCallback(this, 1);


    /**
     * The clip is labelled with the app's name and holds the JSON text; a snackbar confirms the
     * copy.
     */
    public static void copyToClipboard(LibraryActivity activity, String json) {
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(activity.getString(R.string.app_name), json);
        clipboard.setPrimaryClip(clip);
        activity.showMessage(R.string.preset_copied);
    }

    /* Create a new preset and open it for editing */
    public static void createPreset(LibraryActivity activity) throws JSONException {
        // A new preset is made from GradeGenerator(1)'s top and bottom grades, named after the app
        // and set vertical, then serialised to JSON so it can be wrapped in the Preset that
        // openEditor takes.
        WallpaperSettings settings = new WallpaperSettings();
        GradeGenerator generator = new GradeGenerator(1);
        settings.topGrades = generator.getTopGrades();
        settings.bottomGrades = generator.getBottomGrades();
        settings.name = activity.getString(R.string.app_name);
        settings.orientation = com.gigamole.quatrograde.Orientation.VERTICAL;
        // true is passed, so the editor gets this new preset flagged the same way as a recent one.
        activity.openEditor(new Preset(settings.toJson()), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and before updateRecents,
        // which looks up the header and recents views.
        setContentView(R.layout.activity_library);

        /* BroadcastReceiver to receive recent wallpapers */
        IntentFilter dFilter = new IntentFilter("UPTDW");

        /* Register the BroadcastReceiver */
        registerReceiver(recentsReceiver, dFilter, Context.RECEIVER_NOT_EXPORTED);

        presetsAdapter = new PresetsAdapter(presets, this);

        /* Create the bottom bar fragment and set its listener */
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        BottomBarFragment fragment = new BottomBarFragment();
        // Set before the commit so showMessage can find the bar; its view only exists once the
        // transaction has run.
        BottomBarFragment.instance = fragment;
        // The fragment forwards taps without a null check, so the listener is set before the
        // fragment is added.
        fragment.listener = bottomBarListener;
        transaction.replace(R.id.bottom_bar_fragment_container, fragment);
        transaction.commit();

        RecyclerView presetsRecycler = findViewById(R.id.presets_recycler);
        presetsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        presetsRecycler.setAdapter(presetsAdapter);

        PresetStore store = PresetStore.getInstance(this);
        // The observer is tied to this activity's lifecycle, so LiveData only delivers while the
        // activity is started and drops the observer when it is destroyed.
        store.presets.getPresets().observe(this, new LibraryCallback(this, 0));

        /* Get saved recent wallpapers */
        SettingsStore settingsStore = SettingsStore.getInstance(this);
        // Recents saved under "SAVED_WALLS" fill the grid at start; later changes arrive through
        // recentsReceiver.
        updateRecents(settingsStore.getList("SAVED_WALLS"));
    }


    /**
     * The snackbar is anchored above the bottom bar; if the instance is null, a fresh fragment
     * that was never added has no view, so the anchor is null and the snackbar shows without one.
     */
    public final void showMessage(int stringRes) {
        if (BottomBarFragment.instance == null) BottomBarFragment.instance = new BottomBarFragment();
        View anchorView = BottomBarFragment.instance.getView();
        Snackbar.make(findViewById(R.id.presets_recycler), getString(stringRes), Snackbar.LENGTH_SHORT).setAnchorView(anchorView).show();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so no broadcast reaches this activity
        // after it is destroyed.
        unregisterReceiver(recentsReceiver);
    }


    /* Open the editor activity */
    public final void openEditor(Preset preset, boolean recentPreset) {
        // The editor receives the preset under "JSP" and the recent flag under "KMA".
        Intent intent = new Intent(this, EditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("JSP", preset);
        bundle.putBoolean("KMA", recentPreset);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
