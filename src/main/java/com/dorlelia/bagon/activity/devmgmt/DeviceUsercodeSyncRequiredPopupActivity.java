package com.dorlelia.bagon.activity.devmgmt;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds;

/**
 * Popup shown when a door lock's user codes have not been read yet: its button opens the sync
 * popup for the lock (component_id), the other closes it.
 */
public class DeviceUsercodeSyncRequiredPopupActivity extends CloudClientActivity {
	String componentId = "";
	Animation clickAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutIds.device_usercode_sync_required_popup);
		String extra = getIntent().getStringExtra("component_id");
		if (extra != null) componentId = extra;
		clickAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.button_click);

		TextView syncButton = (TextView) findViewById(ResourceIds.IdRes.usercode_sync_button);
		syncButton.setOnTouchListener(new PopupAnimationTouchListener(this));
		syncButton.setOnClickListener(new OpenPasscodeSyncClickListener(this));
		TextView closeButton = (TextView) findViewById(ResourceIds.IdRes.usercode_close_button);
		closeButton.setOnTouchListener(new PopupAnimationTouchListener(this));
		closeButton.setOnClickListener(new ClosePopupClickListener(this));
	}
}
