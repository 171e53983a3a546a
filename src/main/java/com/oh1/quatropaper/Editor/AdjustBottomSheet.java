/*
 * Shows three linked HSL sliders that shift the hue, saturation and lightness of two whole color
 * lists at once, read from the fragment arguments as top and bottom colors. Each slider change
 * runs both stored lists through adjustColors and hands the two new lists to callback. Because the
 * stored lists are never rewritten, every change is computed from the starting colors and offsets
 * do not pile up across moves. The sliders start and reset at 180, 50 and 50, where adjustColors
 * adds nothing.
 */
package com.oh1.quatropaper.Editor;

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

import java.util.ArrayList;
import java.util.List;

import model.GradeModel;

public class AdjustBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public static final int DEFAULT_INDEX = 0;

    public interface AdjustCallback {
        void onAdjust(ArrayList<Integer> topColors, ArrayList<Integer> bottomColors);
    }

    /**
     * Must be set before any slider change reaches seekBarListener, which calls it without a null
     * check.
     */
    public AdjustCallback callback;
    /**
     * Starting colors from the arguments; adjustColors only reads them, so each adjustment starts
     * from these values.
     */
    public ArrayList<Integer> topColors, bottomColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry both integer lists; a missing key leaves its field null.
        Bundle extras = getArguments();

        topColors = extras.getIntegerArrayList("KTG");
        bottomColors = extras.getIntegerArrayList("KBG");

        View view = inflater.inflate(R.layout.bottom_sheet_adjust, container, false);

        HSLColorPickerSeekBar hueSeekBar = view.findViewById(R.id.adjust_hue_seekbar);
        HSLColorPickerSeekBar saturationSeekBar = view.findViewById(R.id.adjust_saturation_seekbar);
        HSLColorPickerSeekBar lightnessSeekBar = view.findViewById(R.id.adjust_lightness_seekbar);

        // The group joins the three bars into one color, which the listener receives as a full HSL
        // triple whichever bar moved.
        final PickerGroup colorPicker = new PickerGroup<>();

        colorPicker.registerPicker(hueSeekBar);
        colorPicker.registerPicker(saturationSeekBar);
        colorPicker.registerPicker(lightnessSeekBar);

        colorPicker.addListener(this.seekBarListener);

        // These are the centre values, at which adjustColors computes zero offsets.
        hueSeekBar.setProgress(180, true);
        saturationSeekBar.setProgress(50, true);
        lightnessSeekBar.setProgress(50, true);

        MaterialButton buttonColorReset = view.findViewById(R.id.button_adjust_reset);

        buttonColorReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hueSeekBar.setProgress(180, true);
                saturationSeekBar.setProgress(50, true);
                lightnessSeekBar.setProgress(50, true);
            }
        });
        return view;
    }

    public ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor> seekBarListener = new ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor>() {
        @Override
        public void onColorChanged(ColorSeekBar<IntegerHSLColor> pickerView, IntegerHSLColor color, int value) {
            // Both lists use the same slider color, so top and bottom shift by equal offsets.
            ArrayList<Integer> newTopColors = adjustColors(color, topColors);
            ArrayList<Integer> newBottomColors = adjustColors(color, bottomColors);

            callback.onAdjust(newTopColors, newBottomColors);
        }

        @Override
        public void onColorPicking(ColorSeekBar<IntegerHSLColor> pickerView, IntegerHSLColor color, int value, boolean fromUser) {

        }

        @Override
        public void onColorPicked(ColorSeekBar<IntegerHSLColor> pickerView, IntegerHSLColor color, int value, boolean fromUser) {

        }
    };

        /**
         * Copies each grade's color in list order; an empty list gives an empty result.
         */
        public static ArrayList<Integer> gradesToColors(List<GradeModel> grades) {
            ArrayList<Integer> colors = new ArrayList<>();

            for (GradeModel grade : grades) {
                colors.add(grade.color);
            }

            return colors;
        }

        // Shifts each color's hue, saturation and lightness by the slider offsets from their centre values
        public final ArrayList<Integer> adjustColors(IntegerHSLColor adjustColor, ArrayList<Integer> colors) {
            ArrayList<Integer> adjusted = new ArrayList<>();

            for (int i = 0; i < colors.size(); i++) {
                int color = colors.get(i);
                float[] hsl = new float[3];
                ColorUtils.colorToHSL(color, hsl);

                IntegerHSLColor hslColor = new IntegerHSLColor();
                // colorToHSL gives hue in degrees and saturation and lightness from 0 to 1; the
                // casts truncate, so 0.456 becomes 45.
                hslColor.setIntH((int) hsl[0]);
                hslColor.setIntS((int) (hsl[1] * 100.0f));
                hslColor.setIntL((int) (hsl[2] * 100.0f));

                // Each term reduces to slider minus centre plus the color's own value. For
                // example, a hue slider at 210 gives 180 - 150 + h, an offset of +30, so a color
                // at hue 350 becomes 380 and wraps to 20.
                int hue = 180 - (360 - adjustColor.getIntH()) + hslColor.getIntH();
                int saturation = 50 - (100 - adjustColor.getIntS()) + hslColor.getIntS();
                int lightness = 50 - (100 - adjustColor.getIntL()) + hslColor.getIntL();

                // Hue wraps around the circle while saturation and lightness are clamped to
                // 0..100: a saturation slider at 70 adds 20, so a color at 90 clamps to 100.
                if (hue > 360) {
                    hue -= 360;
                } else if (hue < 0) {
                    hue += 360;
                }

                if (saturation > 100) {
                    saturation = 100;
                } else if (saturation < 0) {
                    saturation = 0;
                }

                if (lightness > 100) {
                    lightness = 100;
                } else if (lightness < 0) {
                    lightness = 0;
                }

                hslColor.setIntH(hue);
                hslColor.setIntS(saturation);
                hslColor.setIntL(lightness);

                // i equals the current size here, so add(i, ...) appends and keeps the output
                // index-aligned with the input.
                adjusted.add(i, ColorUtils.HSLToColor(new float[]{hslColor.getFloatH(), hslColor.getFloatS(), hslColor.getFloatL()}));
            }

            return adjusted;
        }

}
