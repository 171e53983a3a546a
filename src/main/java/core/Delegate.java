/*
 * A marker interface with no methods, so implementing it adds no behaviour.
 */
package core;

public interface Delegate {
}
