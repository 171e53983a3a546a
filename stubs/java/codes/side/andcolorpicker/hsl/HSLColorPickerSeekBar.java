// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package codes.side.andcolorpicker.hsl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import codes.side.andcolorpicker.R;

/**
 * Picks the hue (0..360), saturation or lightness (0..100) of a {@link q1.e_2}, as chosen by
 * the {@code app:hslMode} attribute.
 */
public class HSLColorPickerSeekBar extends s1.a_2<q1.e_2> {

    private static final int MODE_HUE = 0;
    private static final int MODE_SATURATION = 1;

    private final int mode;

    public HSLColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HSLColorPickerSeekBar);
        mode = a.getInt(R.styleable.HSLColorPickerSeekBar_hslMode, MODE_HUE);
        a.recycle();
        setMax(mode == MODE_HUE ? 360 : 100);
        setPickedColor(new q1.e_2());
    }

    @Override
    protected int readComponent(q1.e_2 color) {
        if (mode == MODE_HUE) {
            return color.i();
        }
        return mode == MODE_SATURATION ? color.k() : color.j();
    }

    @Override
    protected void writeComponent(q1.e_2 color, int value) {
        if (mode == MODE_HUE) {
            color.l(value);
        } else if (mode == MODE_SATURATION) {
            color.n(value);
        } else {
            color.m(value);
        }
    }

    @Override
    protected int toColorInt(q1.e_2 color) {
        return ColorUtils.HSLToColor(new float[]{color.e(), color.g(), color.f()});
    }
}
