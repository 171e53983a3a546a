/*
 * Binds the saved presets to a grid of gradient previews, with one cell type parsed from each
 * Preset's JSON. A tap on the cell body opens WallpaperSetActivity with the preset, and a tap on
 * the menu button opens ManagePresetSheet wired to LibraryActivity's presetListener. The list is
 * held by reference from the activity, and the click listener is expected to be that activity,
 * because the cells cast it to reach its fragment manager and listeners.
 */
package com.oh1.quatropaper.Library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gigamole.quatrograde.QuatroGradeView;
import com.oh1.quatropaper.R;
import com.oh1.quatropaper.Wallpaper.WallpaperSetActivity;

import data.Preset;
import model.WallpaperSettings;

import java.util.List;

import org.json.JSONException;

public class PresetsAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list object as LibraryActivity.presets, not a copy.
     */
    public List<Preset> presets;
    /**
     * Only ever cast to LibraryActivity in the click handler, so it must be that activity.
     */
    public PresetClickListener listener;


    public PresetsAdapter(List<Preset> list, PresetClickListener listener)  {
        this.listener = listener;
        presets = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so every cell is a PresetViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presets_recycler, parent, false);
        return new PresetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PresetViewHolder, which extends
        // BasePresetViewHolder.
        BasePresetViewHolder viewHolder = (BasePresetViewHolder) holder;
        try {
            viewHolder.bind(position);
        } catch (JSONException e) {
            // On bad JSON the preview is not updated, so a reused cell keeps the gradient of the
            // preset it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    public class PresetViewHolder extends BasePresetViewHolder implements View.OnClickListener {

        public QuatroGradeView preview;

        /**
         * The cell body and the menu button share this holder as their listener, and onClick tells
         * them apart by view id.
         */
        public PresetViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.library_preview);
            FrameLayout clickableLayout = itemView.findViewById(R.id.clickable);
            clickableLayout.setOnClickListener(this);

            ImageView menuButton = itemView.findViewById(R.id.library_menu_button);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void bind(int position) throws JSONException {
            Preset preset = presets.get(position);
            WallpaperSettings settings = new WallpaperSettings();
            // The JSON is parsed again on every bind; nothing parsed is kept in the holder.
            settings.fromPreset(preset);

            preview.setGrades(settings.topGrades, settings.bottomGrades);
            preview.setOrientation(settings.orientation);
        }

        @Override
        public void onClick(View v) {
            // The cell body opens the wallpaper screen and the menu button opens the manage sheet.
            // getAdapterPosition() can return NO_POSITION (-1) during a layout change, and
            // the tap then does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int id = v.getId();
            if (id != R.id.clickable) {
                if (id == R.id.library_menu_button) {
                    /* Show the manage sheet for the relevant preset */
                    Preset preset = presets.get(getAdapterPosition());
                    // Casting is how the cell reaches the activity's fragment manager and
                    // presetListener; a listener that is not a LibraryActivity would throw
                    // ClassCastException.
                    LibraryActivity activity = (LibraryActivity) listener;
                    Bundle bundle = new Bundle();
                    // "PRES" is the argument key that ManagePresetSheet reads in onCreateView.
                    bundle.putParcelable("PRES", preset);
                    ManagePresetSheet sheet = new ManagePresetSheet();
                    sheet.setArguments(bundle);
                    // The listener is set before show so it is in place before any row can be
                    // tapped.
                    sheet.listener = activity.presetListener;
                    sheet.show(activity.getSupportFragmentManager(), "BSM");
                }
            } else {
                /* Open the wallpaper screen with the relevant preset */
                Preset preset = presets.get(getAdapterPosition());
                Activity activity = (LibraryActivity) listener;
                Intent intent = new Intent(activity, WallpaperSetActivity.class);
                Bundle bundle = new Bundle();
                // "JSP" is the same extra key openEditor uses for the editor screen.
                bundle.putParcelable("JSP", preset);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Lets onBindViewHolder call bind without knowing which concrete holder it was given.
     */
    public abstract class BasePresetViewHolder extends RecyclerView.ViewHolder {

        public BasePresetViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int i) throws JSONException;
    }

    /**
     * Has no methods; it only types the listener, which the cells cast back to LibraryActivity.
     */
    public interface PresetClickListener {
    }
}
