// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package codes.side.andcolorpicker.group;

import codes.side.andcolorpicker.model.IntegerHSLColor;
import codes.side.andcolorpicker.view.picker.ColorSeekBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups HSL seek bars around one colour. Every bar shows the group's colour; moving a bar
 * changes that bar's component of it and tells its listeners once.
 */
public class PickerGroup<P extends ColorSeekBar<IntegerHSLColor>> {

    /** Listeners told of the group's colour changes and of the user's touches. */
    private final Set<ColorSeekBar.OnColorPickListener<P, IntegerHSLColor>> listeners = new LinkedHashSet<>();

    private final List<P> bars = new ArrayList<>();
    private final IntegerHSLColor color = new IntegerHSLColor();

    /** True while the group itself moves its bars, so their changes are not passed on. */
    private boolean updating;

    /** Adds a bar to the group. It takes the group's colour at once. */
    public void registerPicker(P bar) {
        bars.add(bar);
        bar.addListener(new Forwarder(bar));
        updating = true;
        try {
            bar.setPickedColor(color);
        } finally {
            updating = false;
        }
    }

    /** Adds a listener, told of the group's colour changes and of the user's touches. */
    public void addListener(ColorSeekBar.OnColorPickListener<P, IntegerHSLColor> listener) {
        listeners.add(listener);
    }

    /** Sets the group's colour (copied): every bar takes its component, then listeners hear once. */
    public void setColor(IntegerHSLColor newColor) {
        color.setIntH(newColor.getIntH());
        color.setIntS(newColor.getIntS());
        color.setIntL(newColor.getIntL());
        updating = true;
        try {
            for (P bar : bars) {
                bar.setPickedColor(color);
            }
        } finally {
            updating = false;
        }
        P first = bars.isEmpty() ? null : bars.get(0);
        int value = first == null ? 0 : first.getProgress();
        for (ColorSeekBar.OnColorPickListener<P, IntegerHSLColor> listener : new ArrayList<>(listeners)) {
            listener.onColorChanged(first, color, value);
        }
    }

    /** Passes one bar's events on to the group's listeners. */
    private final class Forwarder implements ColorSeekBar.OnColorPickListener<ColorSeekBar<IntegerHSLColor>, IntegerHSLColor> {

        private final P bar;

        Forwarder(P bar) {
            this.bar = bar;
        }

        @Override
        public void onColorChanged(ColorSeekBar<IntegerHSLColor> picker, IntegerHSLColor barColor, int value) {
            if (updating) {
                return;
            }
            // The bar has already written its component into the shared colour.
            for (P other : bars) {
                other.showColor();
            }
            for (ColorSeekBar.OnColorPickListener<P, IntegerHSLColor> listener : new ArrayList<>(listeners)) {
                listener.onColorChanged(bar, color, value);
            }
        }

        @Override
        public void onColorPicking(ColorSeekBar<IntegerHSLColor> picker, IntegerHSLColor barColor, int value, boolean fromUser) {
            for (ColorSeekBar.OnColorPickListener<P, IntegerHSLColor> listener : new ArrayList<>(listeners)) {
                listener.onColorPicking(bar, color, value, fromUser);
            }
        }

        @Override
        public void onColorPicked(ColorSeekBar<IntegerHSLColor> picker, IntegerHSLColor barColor, int value, boolean fromUser) {
            for (ColorSeekBar.OnColorPickListener<P, IntegerHSLColor> listener : new ArrayList<>(listeners)) {
                listener.onColorPicked(bar, color, value, fromUser);
            }
        }
    }
}
