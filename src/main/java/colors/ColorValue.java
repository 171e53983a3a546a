package colors;

import colorspaces.ColorSpaces;

import kotlin.random.Random;

/**
 * A colour held as hue (0 to 360), saturation and lightness (0 to 1).
 */
public class ColorValue {
    public static final Generator generator = new Generator();

    public final String colorSpace = ColorSpaces.HSL;
    public final float[] components = new float[3];

    public float getHue() {
        return components[0];
    }

    // The hue wraps around the colour wheel, so 380 becomes 20 and -20 becomes 340.
    public void setHue(float hue) {
        components[0] = ((hue % 360f) + 360f) % 360f;
    }

    public static class Generator {
        /**
         * Any hue. Forced colours stay vivid (saturation 0.6 to 1, lightness 0.4 to 0.6); the others
         * may take any saturation and lightness.
         */
        public ColorValue random(boolean forced) {
            ColorValue color = new ColorValue();
            color.components[0] = (float) Random.Default.nextDouble(360.0);
            color.components[1] = forced ? (float) Random.Default.nextDouble(0.6, 1.0) : Random.Default.nextFloat();
            color.components[2] = forced ? (float) Random.Default.nextDouble(0.4, 0.6) : Random.Default.nextFloat();
            return color;
        }
    }
}
