package com.gigamole.quatrograde;

/**
 * Orientation modes, each backed by an integer value.
 */
public enum Orientation {
    /**
     * Each mode's integer comes from its constructor argument, not from its declaration order.
     */
    HORIZONTAL(0),
    VERTICAL(1);

    /** Integer value of the mode. */
    public final int value;

    /**
     * Creates an enum entry backed by the given integer value.
     *
     * @param value integer representation of the mode.
     */
    Orientation(final int value) {
        this.value = value;
    }

    /**
     * Checks whether the mode is horizontal.
     *
     * @return {@code true} for {@link #HORIZONTAL}.
     */
    public final boolean isHorizontal() {
        // VERTICAL, the only other mode, returns false.
        return this == HORIZONTAL;
    }
}
