/*
 * An empty class that declares no fields or methods of its own.
 */
package host;

public class HostBase {
}
