/*
 * Implements the Delegate marker interface with no members and no behaviour.
 */
package impl;

import core.Delegate;

public class DefaultDelegate implements Delegate {
}
