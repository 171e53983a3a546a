/*
 * Edits one grade's color through linked hue, saturation and lightness sliders, starting from the
 * ColorItem passed in the arguments. Every slider change writes the new color into that same
 * ColorItem and sends it to callback. A random button loads a random opaque color into the
 * sliders, and the duplicate button sends the current item to callback.onDuplicate. The item's
 * index and offset are never changed here, so the host knows which grade to replace or copy.
 */
package com.oh1.quatropaper.Editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import codes.side.andcolorpicker.group.PickerGroup;
import codes.side.andcolorpicker.hsl.HSLColorPickerSeekBar;
import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

import com.google.android.material.button.MaterialButton;
import com.oh1.quatropaper.R;

import tools.ColorItem;

import java.util.Random;

/**
 * Bottom sheet for picking one grade's color (hue/saturation/lightness sliders).
 * Returns the adjusted color back to {@link EditorActivity} via {@link #callback}.
 */
public class ColorPickerBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /** Callback fired by the hue/saturation/lightness sliders and the duplicate button. */
    public interface ColorPickerCallback {
        void onColorChanged(ColorItem item);

        void onDuplicate(ColorItem item);
    }

    /**
     * Set by the host before the sheet shows; slider changes and the duplicate button call it
     * without a check.
     */
    public ColorPickerCallback callback;
    /**
     * Loaded from the arguments, then updated in place by seekBarListener, so after any slider
     * change it holds the latest color.
     */
    public ColorItem pickedColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();

        // The arguments must carry a ColorItem under this key, since its color is read just below.
        pickedColor = extras.getParcelable("COLIT");

        View view = inflater.inflate(R.layout.bottom_sheet_color_picker, container, false);

        HSLColorPickerSeekBar hueSeekBar = view.findViewById(R.id.color_picker_hue_seekbar);
        HSLColorPickerSeekBar saturationSeekBar = view.findViewById(R.id.color_picker_saturation_seekbar);
        HSLColorPickerSeekBar lightnessSeekBar = view.findViewById(R.id.color_picker_lightness_seekbar);

        final PickerGroup colorPicker = new PickerGroup<>();

        colorPicker.registerPicker(hueSeekBar);
        colorPicker.registerPicker(saturationSeekBar);
        colorPicker.registerPicker(lightnessSeekBar);

        float[] hsl = new float[3];

        ColorUtils.colorToHSL(pickedColor.color, hsl);

        // The listener is added only after setColor, so loading the starting color is not sent to
        // callback as an edit.
        colorPicker.setColor(toHslColor(hsl));
        colorPicker.addListener(this.seekBarListener);

        MaterialButton buttonRandomColor = view.findViewById(R.id.button_random_color);

        buttonRandomColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random generator = new Random();
                // Alpha 255 keeps the random color opaque; each channel is drawn from 0 to 255.
                int randomColor = Color.argb(255, generator.nextInt(256), generator.nextInt(256), generator.nextInt(256));

                float[] randomHsl = new float[3];
                ColorUtils.colorToHSL(randomColor, randomHsl);

                colorPicker.setColor(toHslColor(randomHsl));
            }
        });

        MaterialButton buttonDuplicate = view.findViewById(R.id.button_duplicate);

        buttonDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the item with whatever color the sliders last wrote into it.
                callback.onDuplicate(pickedColor);
            }
        });

        return view;
    }

    public ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor> seekBarListener = new ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor>() {
        @Override
        public void onColorChanged(ColorSeekBar<IntegerHSLColor> pickerView, IntegerHSLColor color, int value) {
            // Only the color is overwritten; the item's index and offset stay as received.
            pickedColor.color = ColorUtils.HSLToColor(new float[]{color.getFloatH(), color.getFloatS(), color.getFloatL()});

            callback.onColorChanged(pickedColor);
        }

        @Override
        public void onColorPicking(ColorSeekBar<IntegerHSLColor> pickerView, IntegerHSLColor color, int value, boolean fromUser) {

        }

        @Override
        public void onColorPicked(ColorSeekBar<IntegerHSLColor> pickerView, IntegerHSLColor color, int value, boolean fromUser) {

        }
    };

    /**
     * Turns ColorUtils HSL floats into the sliders' integer form with truncation, so {200.7,
     * 0.456, 0.5} becomes hue 200, saturation 45 and lightness 50.
     */
    public final IntegerHSLColor toHslColor(float[] hsl) {
        IntegerHSLColor hslColor = new IntegerHSLColor();

        hslColor.setIntH((int) hsl[0]);
        hslColor.setIntS((int) (hsl[1] * 100.0f));
        hslColor.setIntL((int) (hsl[2] * 100.0f));

        return hslColor;
    }
}
