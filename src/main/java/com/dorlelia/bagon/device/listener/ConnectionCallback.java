package com.dorlelia.bagon.device.listener;

public interface ConnectionCallback extends BaseCallback {
	void onOpen();
	void onClose();

	void onNodeExcluded();
	void onInclusionStarted();

	void onBind();

}
