/*
 * An empty class that declares no fields or methods of its own.
 */
package widget;

public class WidgetBase {
}
