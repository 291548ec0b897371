// Stand-in for Fabric's Kit: the base class of the kits handed to Fabric.
package io.fabric.sdk.android;

public abstract class Kit {
}
