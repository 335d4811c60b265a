/*
 * A listener that adds a resume hook to the shared start and stop hooks.
 */
package com.dorlelia.bagon.device.listener;

public interface ResumeCallback extends BaseCallback {
	void onResume();
}
