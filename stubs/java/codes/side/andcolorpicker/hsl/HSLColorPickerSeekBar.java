// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package codes.side.andcolorpicker.hsl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import codes.side.andcolorpicker.R;
import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

/**
 * Picks the hue (0..360), saturation or lightness (0..100) of a {@link IntegerHSLColor}, as chosen by
 * the {@code app:hslMode} attribute.
 */
public class HSLColorPickerSeekBar extends ColorSeekBar<IntegerHSLColor> {

    private static final int MODE_HUE = 0;
    private static final int MODE_SATURATION = 1;

    private final int mode;

    public HSLColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HSLColorPickerSeekBar);
        mode = a.getInt(R.styleable.HSLColorPickerSeekBar_hslMode, MODE_HUE);
        a.recycle();
        setMax(mode == MODE_HUE ? 360 : 100);
        setPickedColor(new IntegerHSLColor());
    }

    @Override
    protected int readComponent(IntegerHSLColor color) {
        if (mode == MODE_HUE) {
            return color.getIntH();
        }
        return mode == MODE_SATURATION ? color.getIntS() : color.getIntL();
    }

    @Override
    protected void writeComponent(IntegerHSLColor color, int value) {
        if (mode == MODE_HUE) {
            color.setIntH(value);
        } else if (mode == MODE_SATURATION) {
            color.setIntS(value);
        } else {
            color.setIntL(value);
        }
    }

    @Override
    protected int toColorInt(IntegerHSLColor color) {
        return ColorUtils.HSLToColor(new float[]{color.getFloatH(), color.getFloatS(), color.getFloatL()});
    }
}
