package colorint;

import androidx.core.graphics.ColorUtils;

import colors.ColorValue;

public final class ColorInts {
    // The colour as an opaque ARGB int.
    public static int toArgb(ColorValue value) {
        return ColorUtils.HSLToColor(value.components);
    }
}
