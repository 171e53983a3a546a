/*
 * Binds recent wallpapers, held as raw JSON strings, to a grid of gradient previews. A list of one
 * or two entries is padded with empty placeholder cells up to three, and the placeholders are told
 * apart by view type -1. A tap on a real cell's body opens WallpaperSetActivity, and a tap on its
 * menu opens RecentPresetSheet wired to LibraryActivity's recentListener. Each string is wrapped
 * in a Preset only when one is needed for a screen or a sheet.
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
import org.json.JSONObject;

public class RecentsAdapter extends RecyclerView.Adapter {

    /**
     * Each entry is a JSON string, parsed on bind, not a Preset object.
     */
    public List<String> recents;
    public RecentsListener listener;

    public interface RecentsListener {
    }

    public RecentsAdapter(List<String> recents, RecentsListener listener) {
        this.listener = listener;
        this.recents = recents;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list are padding: with two recents the count is 3, and
        // position 2 gets type -1.
        if (position >= recents.size()) {
            return -1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Type -1 gets the placeholder layout; every other position gets the same cell layout
        // PresetsAdapter uses.
        if (viewType == -1) {
            /* Create the empty item view */
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_recent, parent, false);
            viewHolder = new EmptyRecentViewHolder(view);
        } else {
            /* Reuse an existing preset recycler view layout */
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presets_recycler, parent, false);
            viewHolder = new RecentPresetViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because both holders this adapter creates extend BaseRecentViewHolder.
        BaseRecentViewHolder baseViewHolder = (BaseRecentViewHolder) holder;
        try {
            baseViewHolder.bind(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // If there's only one item, display two empty slots
        if (recents.size() == 1) {
            // One recent gives 1 + 2 = 3 cells, filling a row of the three-column grid.
            return recents.size() + 2;
        }
        // If there are two items, display one empty slot
        else if (recents.size() == 2) {
            // Two recents give 2 + 1 = 3 cells.
            return recents.size() + 1;
        } else return recents.size();
    }


    public class RecentPresetViewHolder extends BaseRecentViewHolder implements View.OnClickListener {

        public QuatroGradeView preview;

        public RecentPresetViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.library_preview);
            FrameLayout clickableLayout = itemView.findViewById(R.id.clickable);
            clickableLayout.setOnClickListener(this);

            ImageView menuButton = itemView.findViewById(R.id.library_menu_button);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void bind(int position) throws JSONException {
            // The JSON is read here directly, not through fromPreset: "Name" falls back to "c",
            // while a missing "Horizontal", "Top grades" or "Bottom grades" throws JSONException,
            // which onBindViewHolder only prints.
            String jsonString = recents.get(position);
            WallpaperSettings settings = new WallpaperSettings();

            JSONObject o = new JSONObject(jsonString);
            settings.name = o.has("Name") ? o.getString("Name") : "c";
            settings.orientation = o.getBoolean("Horizontal") ? com.gigamole.quatrograde.Orientation.HORIZONTAL : com.gigamole.quatrograde.Orientation.VERTICAL;
            settings.topGrades = settings.parseGrades( o.getJSONObject("Top grades") );
            settings.bottomGrades = settings.parseGrades( o.getJSONObject("Bottom grades") );

            // Only the grades and orientation are drawn; the parsed name is not shown in the cell.
            preview.setGrades(settings.topGrades, settings.bottomGrades);
            preview.setOrientation(settings.orientation);
        }

        @Override
        public void onClick(View v) {
            // Same routing as PresetsAdapter: the cell body opens the wallpaper screen and the
            // menu opens the sheet. A click during a layout change can give NO_POSITION (-1), and
            // then does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int id = v.getId();
            if (id != R.id.clickable) {
                if (id == R.id.library_menu_button) {
                    /* Show the recent sheet for the relevant preset */
                    String jsonString = recents.get(getAdapterPosition());
                    LibraryActivity activity = (LibraryActivity) listener;
                    // The raw JSON string is wrapped in a Preset because the sheet and the
                    // wallpaper screen both take a Preset.
                    Preset preset = new Preset(jsonString);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PRES", preset);
                    RecentPresetSheet sheet = new RecentPresetSheet();
                    sheet.setArguments(bundle);
                    // The cast gives access to recentListener; a listener that is not a
                    // LibraryActivity would throw ClassCastException.
                    sheet.listener = activity.recentListener;
                    sheet.show(activity.getSupportFragmentManager(), "BSM");
                }
            } else {
                /* Open the wallpaper screen with the relevant preset */
                String jsonString = recents.get(getAdapterPosition());
                Activity activity = (LibraryActivity) listener;
                Preset preset = new Preset(jsonString);
                Intent intent = new Intent(activity, WallpaperSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("JSP", preset);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    /* This is an empty item view displayed on recents if there are less than 3 */
    public class EmptyRecentViewHolder extends BaseRecentViewHolder implements View.OnClickListener {

        /**
         * No child views are looked up and no click listener is set; the placeholder layout is
         * shown as it is.
         */
        public EmptyRecentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            /* Nothing to setup here */
        }

        @Override
        public void onClick(View v) {
            /* Nothing to click here */
        }
    }

    /* Base class for RecentsAdapter view holders
     * Extended by RecentPresetViewHolder & EmptyRecentViewHolder */
    public abstract class BaseRecentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets onBindViewHolder call bind on either holder type without checking which one it has.
         */
        public BaseRecentViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int i) throws JSONException;
    }
}
