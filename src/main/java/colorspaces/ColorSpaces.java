package colorspaces;

import androidx.core.graphics.ColorUtils;

import colors.ColorValue;

/**
 * The colour spaces a ColorValue can hold, and the converter that fills a value from an ARGB int.
 */
public final class ColorSpaces {
    public static final String HSL = "HSL";

    public interface Converter {
        void setArgb(ColorValue value, int argb);
    }

    public static final Converter HSL_CONVERTER = new Converter() {
        @Override
        public void setArgb(ColorValue value, int argb) {
            ColorUtils.colorToHSL(argb, value.components);
        }
    };

    // HSL is the only space, so every value converts through it.
    public static Converter converterFor(String colorSpace) {
        return HSL_CONVERTER;
    }
}
