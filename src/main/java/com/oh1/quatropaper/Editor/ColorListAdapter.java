/*
 * Shows the colors list as one row per GradeModel, followed by an add-button footer row. Each row
 * edits its stop in one of three ways: the color through a picker bottom sheet, the position
 * through a slider, or removal, which needs more than two stops. A handle drags the row through
 * the editor's ItemTouchHelper. Every edit changes colors directly and then asks the host to
 * refresh the preview. The constructor does not set colors, so the list must be assigned before
 * the RecyclerView asks for a count. Both host and touchHost are cast to EditorActivity wherever
 * they are used.
 */
package com.oh1.quatropaper.Editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.oh1.quatropaper.R;

import java.util.List;
import java.util.Random;

import model.GradeModel;
import tools.ColorItem;

/**
 * --- Adapts color list for RecyclerView ---
 *
 * At least two colors must always remain in the list.
 *
 * View types:
 * 0: color view; -1: add-button view: bound with position == size.
 */
public class ColorListAdapter
        extends RecyclerView.Adapter
        implements ColorDragCallback.DragAdapter {

    public interface TouchHost {

    }

    public interface EditorHost {

    }

    /**
     * Shared with ColorDragCallback, which reorders it in place; positions in this list match row
     * positions.
     */
    public List<GradeModel> colors;

    public TouchHost touchHost;

    public EditorHost host;

    public ColorListAdapter(EditorHost host, TouchHost touchHost) {

        this.touchHost = touchHost;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. For example, three colors give four rows: positions 0 to 2
        // are colors and position 3 is the add button.
        return colors.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0; // ViewType 0 = colorViewHolder
        // Only the last position, equal to the list size, is the footer.
        if (position == colors.size()) {
            itemViewType = -1; // ViewType -1 = addButtonViewHolder
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // The footer's view type of -1 comes from getItemViewType; every other type gets a color
        // row.
        if (viewType == -1) {

            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.footer_grades_recycler,
                            parent,false);

            return new AddColorViewHolder(view);

        }

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_grades_recycler,
                        parent,false);

        return new ColorItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position,
            @NonNull List payloads) {

        // Both holder types created here extend BaseColorViewHolder, so the cast holds; the footer
        // falls through the check below and is not bound.
        BaseColorViewHolder vh = (BaseColorViewHolder) holder;

        if (vh instanceof ColorItemViewHolder) {

            // An empty payload list means a full bind, which sets both the color and the slider.
            if (payloads.size() == 0) {
                // Changes to value, or position;
                // update everything.
                vh.bindAll(position);

            } else {  // Payload not empty,
                // update only changed properties.
                for (Object payload : payloads) {
                    // Payloads are expected to be Strings. With "PC", only the card color is
                    // redrawn and the slider keeps its value; other strings are ignored.
                    switch ((String) payload) {

                        case "PC" : // Color changed.
                            vh.bindColor(position);

                            break;
                    }
                }
            }
        }
    }

    /**
     * RecyclerView calls the three-argument overload above, which does all the binding, so this
     * one is left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {

    }

    public abstract class BaseColorViewHolder
            extends RecyclerView.ViewHolder {
        public BaseColorViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindColor(int position);

        public abstract void bindAll(int position);
    }

    public class ColorItemViewHolder
            extends BaseColorViewHolder
            implements View.OnClickListener,
            Slider.OnSliderTouchListener,
            Slider.OnChangeListener,
            View.OnTouchListener {

        public MaterialCardView colorCard;
        public Slider positionSlider;

        public ColorItemViewHolder(@NonNull View itemView) {

            super(itemView);

            ImageView dragHandle = itemView.findViewById(R.id.drag_handle);

            // Touching the handle, not the whole row, starts a drag; see onTouch.
            dragHandle.setOnTouchListener(this);

            colorCard = itemView.findViewById(R.id.color_spot);
            colorCard.setOnClickListener(this);

            positionSlider = itemView.findViewById(R.id.position_slider);
            // Only the touch listener is added here. The change listener is attached for the
            // length of a touch, so values set by bindAll are not written back to the model.
            positionSlider.addOnSliderTouchListener(this);

            ImageView removeButton = itemView.findViewById(R.id.button_remove_color);

            removeButton.setOnClickListener(this);
        }

        @Override
        public void bindColor(int position) {

            GradeModel grade = colors.get(position);

            colorCard.setCardBackgroundColor(grade.color);
        }

        @Override
        public void onStartTrackingTouch(Slider slider) {
            // Listen to value changes only while the slider is being touched.
            slider.addOnChangeListener(this);
        }

        @Override
        public void onValueChange(Slider slider, float value, boolean fromUser) {

              // The dragged value goes straight into the stop's position, looked up by its current
              // adapter position, and the preview is redrawn on every step.
              getColor(getAdapterPosition()).position = value;
              ((EditorActivity)host).refreshPreview();
        }

        /**
         * Clears every change listener of the slider, not only this holder.
         */
        @Override
        public void onStopTrackingTouch(Slider slider) {
            slider.clearOnChangeListeners();
        }

        @Override
        public void onClick(View view) {

            // A row that is being removed has no position, and a tap on it does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // One listener serves both the remove button and the color card, so the view id picks
            // the action.
            int id = view.getId();

            if (id == R.id.button_remove_color) {
                int position = getAdapterPosition();
                // At least two stops must remain. With three, a removal leaves two; with two, the
                // tap only shows a message.
                if (colors.size() > 2) {

                    colors.remove(position);
                    // Removes one row at the old position; later rows, the footer included, move
                    // up by one.
                    ColorListAdapter.this.notifyItemRangeRemoved(position, 1);
                    // Update preview and parameters.
                    ((EditorActivity)host).refreshPreview();

                } else {
                    ((EditorActivity)host).showMessage(R.string.min_two_colors);
                }

            } else if (id == R.id.color_spot) {
                // The picker gets a ColorItem with the stop and its position under the key
                // "COLIT", so its result can be matched back to this row through the activity's
                // colorPickerListener.
                GradeModel grade = getColor(getAdapterPosition());

                ColorItem colorItem = new ColorItem(grade,
                        getAdapterPosition());

                EditorActivity activity = (EditorActivity) host;
                Bundle bundle = new Bundle();
                bundle.putParcelable("COLIT", colorItem);
                ColorPickerBottomSheet picker = new ColorPickerBottomSheet();
                picker.setArguments(bundle);
                picker.callback = activity.colorPickerListener;
                picker.show(activity.getSupportFragmentManager(), "COLOR_PICKER");
            }}

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Only the first touch of a gesture starts the drag.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ItemTouchHelper touchHelper =
                        ((EditorActivity)touchHost).touchHelper;
                // Start dragging this row, with the touch helper's own checks.
                // A zero result means dragging is not enabled for this holder, so only an error is
                // logged.
                // The row must belong to the RecyclerView this helper controls.
                // A previous tracker is recycled before a fresh one is obtained, so
                // trackers are not left behind between drags.
                touchHelper.startDrag(this);
            }
            // Not consuming the event lets the handle keep receiving the rest of the gesture.
            return false;
        }

        @Override
        public void bindAll(int position) {

            GradeModel grade = colors.get(position);

            colorCard.setCardBackgroundColor(grade.color);
            // Because the slider has no change listener outside a touch, setting its value here
            // does not change the model or refresh the preview.
            positionSlider.setValue(grade.position);
        }
    }

    /**
     * There is no bounds check, so the index must be a valid list position.
     */
    public GradeModel getColor(int position) {
        return colors.get(position);
    }

    public class AddColorViewHolder
            extends BaseColorViewHolder
            implements View.OnClickListener {

        public AddColorViewHolder(@NonNull View itemView) {
            super(itemView);

            MaterialButton addButton = itemView.findViewById(R.id.button_add_color);
            addButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Random random = new Random();

            // A fully opaque color, with each channel drawn from 0 to 255.
            int color = Color.argb(255,
                    random.nextInt(256),
                    random.nextInt(256),
                    random.nextInt(256));

            // The new stop's position comes from nextFloat, in the range 0 inclusive to 1
            // exclusive.
            GradeModel clm =
                    new GradeModel(
                            color,
                            random.nextFloat());

            colors.add(clm);
            // The new stop takes the old footer position. For example, with three colors it is
            // inserted at index 3 and the footer moves to 4.
            int pos = colors.size() - 1;
            ColorListAdapter.this.notifyItemRangeInserted(pos, 1);
            // Update preview and parameters.
            ((EditorActivity)host).refreshPreview();
        }

        /**
         * The footer shows no color, so there is nothing to bind.
         */
        @Override
        public void bindColor(int position) {
            // NOP.
        }

        @Override
        public void bindAll(int position) {
            // NOP.
        }
    }
}
