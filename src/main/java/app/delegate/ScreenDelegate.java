/*
 * A base delegate subclass whose factory returns a new DefaultDelegate on each call.
 */
package app.delegate;

import base.BaseDelegate;
import core.Delegate;
import impl.DefaultDelegate;

public class ScreenDelegate extends BaseDelegate {

    @Override
    public Delegate createDelegate() {
        return new DefaultDelegate();
    }
}
