// Stand-in for Fabric's kit base (not served): a kit is started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
	protected void onStart(android.content.Context context) {
	}
}
