// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package q1;

/**
 * An HSL colour in whole numbers: hue 0..360, saturation and lightness 0..100.
 */
public class e_2 {

    private int hue = 0;
    private int saturation = 50;
    private int lightness = 50;

    /** Sets the hue, 0..360. */
    public void l(int hue) {
        this.hue = hue;
    }

    /** Sets the saturation, 0..100. */
    public void n(int saturation) {
        this.saturation = saturation;
    }

    /** Sets the lightness, 0..100. */
    public void m(int lightness) {
        this.lightness = lightness;
    }

    /** The hue, 0..360. */
    public int i() {
        return hue;
    }

    /** The saturation, 0..100. */
    public int k() {
        return saturation;
    }

    /** The lightness, 0..100. */
    public int j() {
        return lightness;
    }

    /** The hue as a float, 0..360, as ColorUtils.HSLToColor takes it. */
    public float e() {
        return hue;
    }

    /** The saturation as a float, 0..1. */
    public float g() {
        return saturation / 100.0f;
    }

    /** The lightness as a float, 0..1. */
    public float f() {
        return lightness / 100.0f;
    }
}
