// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package codes.side.andcolorpicker.model;

/**
 * An HSL colour in whole numbers: hue 0..360, saturation and lightness 0..100.
 */
public class IntegerHSLColor {

    private int hue = 0;
    private int saturation = 50;
    private int lightness = 50;

    /** Sets the hue, 0..360. */
    public void setIntH(int hue) {
        this.hue = hue;
    }

    /** Sets the saturation, 0..100. */
    public void setIntS(int saturation) {
        this.saturation = saturation;
    }

    /** Sets the lightness, 0..100. */
    public void setIntL(int lightness) {
        this.lightness = lightness;
    }

    /** The hue, 0..360. */
    public int getIntH() {
        return hue;
    }

    /** The saturation, 0..100. */
    public int getIntS() {
        return saturation;
    }

    /** The lightness, 0..100. */
    public int getIntL() {
        return lightness;
    }

    /** The hue as a float, 0..360, as ColorUtils.HSLToColor takes it. */
    public float getFloatH() {
        return hue;
    }

    /** The saturation as a float, 0..1. */
    public float getFloatS() {
        return saturation / 100.0f;
    }

    /** The lightness as a float, 0..1. */
    public float getFloatL() {
        return lightness / 100.0f;
    }
}
