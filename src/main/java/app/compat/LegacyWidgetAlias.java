/*
 * Deprecated subclass of WidgetBase that declares no members of its own.
 */
package app.compat;

import widget.WidgetBase;

@Deprecated
public class LegacyWidgetAlias extends WidgetBase {
}
