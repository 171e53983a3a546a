// Stand-in for andColorPicker, which no registry serves, written from the app's callers.
package o1;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups HSL seek bars around one colour. Every bar shows the group's colour; moving a bar
 * changes that bar's component of it and tells the listeners in {@link #c} once.
 */
public class a_2<P extends s1.a_2<q1.e_2>> {

    /** Listeners told of the group's colour changes and of the user's touches. */
    public final Set<s1.a_2.b_2<P, q1.e_2>> c = new LinkedHashSet<>();

    private final List<P> bars = new ArrayList<>();
    private final q1.e_2 color = new q1.e_2();

    /** True while the group itself moves its bars, so their changes are not passed on. */
    private boolean updating;

    /** Adds a bar to the group. It takes the group's colour at once. */
    public void e(P bar) {
        bars.add(bar);
        bar.addListener(new Forwarder(bar));
        updating = true;
        try {
            bar.setPickedColor(color);
        } finally {
            updating = false;
        }
    }

    /** Sets the group's colour (copied): every bar takes its component, then listeners hear once. */
    public void f(q1.e_2 newColor) {
        color.l(newColor.i());
        color.n(newColor.k());
        color.m(newColor.j());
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
        for (s1.a_2.b_2<P, q1.e_2> listener : new ArrayList<>(c)) {
            listener.a(first, color, value);
        }
    }

    /** Passes one bar's events on to the group's listeners. */
    private final class Forwarder implements s1.a_2.b_2<s1.a_2<q1.e_2>, q1.e_2> {

        private final P bar;

        Forwarder(P bar) {
            this.bar = bar;
        }

        @Override
        public void a(s1.a_2<q1.e_2> picker, q1.e_2 barColor, int value) {
            if (updating) {
                return;
            }
            // The bar has already written its component into the shared colour.
            for (P other : bars) {
                other.showColor();
            }
            for (s1.a_2.b_2<P, q1.e_2> listener : new ArrayList<>(c)) {
                listener.a(bar, color, value);
            }
        }

        @Override
        public void b(s1.a_2<q1.e_2> picker, q1.e_2 barColor, int value, boolean fromUser) {
            for (s1.a_2.b_2<P, q1.e_2> listener : new ArrayList<>(c)) {
                listener.b(bar, color, value, fromUser);
            }
        }

        @Override
        public void c(s1.a_2<q1.e_2> picker, q1.e_2 barColor, int value, boolean fromUser) {
            for (s1.a_2.b_2<P, q1.e_2> listener : new ArrayList<>(c)) {
                listener.c(bar, color, value, fromUser);
            }
        }
    }
}
