package com.oh1.quatropaper.Editor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.oh1.quatropaper.R;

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
}
