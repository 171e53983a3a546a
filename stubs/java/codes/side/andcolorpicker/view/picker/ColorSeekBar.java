// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package codes.side.andcolorpicker.view.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A seek bar that picks one component of a colour of type C. Its progress is written into the
 * colour it shows, and its track is tinted with that colour.
 */
public abstract class ColorSeekBar<C> extends AppCompatSeekBar {

    /** Hears a colour seek bar. */
    public interface OnColorPickListener<P, C> {
        /** The colour changed, by the user or by code. */
        void onColorChanged(P picker, C color, int value);

        /** The user started picking (touched the bar). */
        void onColorPicking(P picker, C color, int value, boolean fromUser);

        /** The user stopped picking (let go of the bar). */
        void onColorPicked(P picker, C color, int value, boolean fromUser);
    }

    private final Set<OnColorPickListener<ColorSeekBar<C>, C>> listeners = new LinkedHashSet<>();

    /** Null until the subclass constructor calls {@link #setPickedColor}. */
    private C color;

    protected ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (color == null) {
                    return;
                }
                writeComponent(color, progress);
                showColor();
                for (OnColorPickListener<ColorSeekBar<C>, C> listener : new ArrayList<>(listeners)) {
                    listener.onColorChanged(ColorSeekBar.this, color, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                for (OnColorPickListener<ColorSeekBar<C>, C> listener : new ArrayList<>(listeners)) {
                    listener.onColorPicking(ColorSeekBar.this, color, getProgress(), true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                for (OnColorPickListener<ColorSeekBar<C>, C> listener : new ArrayList<>(listeners)) {
                    listener.onColorPicked(ColorSeekBar.this, color, getProgress(), true);
                }
            }
        });
    }

    /** The component of the colour this bar picks. */
    protected abstract int readComponent(C color);

    /** Writes this bar's component into the colour. */
    protected abstract void writeComponent(C color, int value);

    /** The colour as an ARGB int, for the tint. */
    protected abstract int toColorInt(C color);

    /** Adds a listener, told of changes to this bar. */
    public void addListener(OnColorPickListener<ColorSeekBar<C>, C> listener) {
        listeners.add(listener);
    }

    /** The colour this bar shows and writes its component into. */
    public C getPickedColor() {
        return color;
    }

    /**
     * Shows the given colour (kept, not copied): the progress takes its component. Listeners hear
     * of it if the progress changes.
     */
    public void setPickedColor(C color) {
        this.color = color;
        setProgress(readComponent(color));
        showColor();
    }

    /** Tints the track and thumb with the current colour. */
    public void showColor() {
        if (color == null) {
            return;
        }
        ColorStateList tint = ColorStateList.valueOf(toColorInt(color));
        setProgressTintList(tint);
        setThumbTintList(tint);
    }
}
