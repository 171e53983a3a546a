/*
 * An abstract base whose subclasses each supply a Delegate from createDelegate.
 */
package base;

import core.Delegate;

public abstract class BaseDelegate {
    public abstract Delegate createDelegate();
}
