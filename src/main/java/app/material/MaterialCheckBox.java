/*
 * A check box that can tint its button from theme colours instead of a fixed tint. The constructor
 * wraps the context in a theme overlay, applies any explicit buttonTint and reads the theme-colour
 * flag. Once attached to a window, the theme tint is applied only if the flag is set and no tint
 * exists yet. The theme tint list is built lazily and cached in a field for later calls.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.oh1.quatropaper.R;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * ColorStateList takes the first row that matches, so the order matters: enabled+checked,
     * enabled+unchecked, disabled+checked, disabled+unchecked; a negated attribute means that
     * state must be absent.
     */
    public static final int[][] ENABLED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    /**
     * This is built once on first use and then returned unchanged on every later call.
     */
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet set) {
        // The context is wrapped before super runs, so getContext() below returns the themed
        // context.
        super(MaterialThemeOverlay.wrap(context, set, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox),
                set, R.attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(themedContext, set, R.styleable.MaterialCheckBox, R.attr.checkboxStyle,
                R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 holds the button tint, index 1 the "use material theme colors" flag.
        if (array.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(themedContext, array, R.styleable.MaterialCheckBox_buttonTint));
        }
        // The flag defaults to false when the attribute is missing.
        useMaterialThemeColors = array.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The array is recycled only after its last read, because reading after recycle is not
        // allowed.
        array.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit buttonTint set in the constructor wins here, because the theme tint is
        // applied only when no tint list exists.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null; it does not restore a tint read from XML.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int[] colors = new int[ENABLED_STATES.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // Each colour is blended over the surface colour, and its index matches the
            // ENABLED_STATES row. Enabled+checked uses the activated colour at full opacity.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            // Enabled+unchecked uses onSurface at 54% over the surface.
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            // Both disabled rows use onSurface at 38%, so the checked state is not shown by colour
            // while disabled.
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialThemeTintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return this.materialThemeTintList;
    }
}
