package com.oh1.quatropaper.Editor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.oh1.quatropaper.R;

import java.util.Collections;

/** RecyclerView list drag callback; touch helper class. */
public class ColorDragCallback
        extends ItemTouchHelper.Callback {

    public interface DragAdapter {

    }

    public final DragAdapter adapter;

    /**
     * Creates a drag callback that works with the given {@link DragAdapter}.
     */
    public ColorDragCallback(DragAdapter adapter) {

        this.adapter = adapter;
    }

    /**
     * Undoes drag visuals: restores the saved elevation, clears its tag so a stale value is not
     * restored later, and resets translation to 0.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder holder) {

        final View view = holder.itemView;
        Object tag =
                view.getTag(R.id.item_touch_helper_previous_elevation);
        // With no tag, or a non-Float one, the elevation is left as it is.
        if (tag instanceof Float) {
            float originalElevation = (Float) tag;
            view.setElevation(originalElevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation,
                null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /**
     * Colour rows drag up and down; the add-button footer stays where it is. Nothing swipes.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder holder) {

        if (holder instanceof ColorListAdapter.AddColorViewHolder) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Moves the stop in the shown list, the adapter and the preview; a drop on the footer is
     * refused.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder holder,
                          @NonNull RecyclerView.ViewHolder target) {

        if (target instanceof ColorListAdapter.AddColorViewHolder) {
            return false;
        }
        ColorListAdapter colorAdapter = (ColorListAdapter) adapter;
        int from = holder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(colorAdapter.colors, from, to);
        colorAdapter.notifyItemMoved(from, to);
        ((EditorActivity) colorAdapter.host).refreshPreview();
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        // Swiping is not enabled.
    }
}
