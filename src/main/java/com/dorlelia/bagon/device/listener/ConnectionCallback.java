/*
 * A listener for normal mode, exclusion start, node exclusion, inclusion start and inclusion
 * progress.
 */
package com.dorlelia.bagon.device.listener;

public interface ConnectionCallback extends BaseCallback {
	void onNormalMode();
	void onExclusionStarted();

	void onNodeExcluded();
	void onInclusionStarted();

	void onInclusionProgress();

}
