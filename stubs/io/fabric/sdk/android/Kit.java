// Stand-in for Fabric's Kit: a part Fabric is started with.
package io.fabric.sdk.android;

/**
 * This declares none of Fabric's abstract Kit methods, so subclasses must implement nothing.
 */
public abstract class Kit {
}
