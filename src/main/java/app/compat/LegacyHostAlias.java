/*
 * Deprecated subclass of HostBase that declares no members of its own.
 */
package app.compat;

import host.HostBase;

@Deprecated
public class LegacyHostAlias extends HostBase {
}
