// Stand-in for Fabric's Kit (not usable here).
package io.fabric.sdk.android;

/** A Fabric component started by {@link Fabric#with}. */
public abstract class Kit {
}
