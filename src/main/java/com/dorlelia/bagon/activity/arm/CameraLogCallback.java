/*
 * Runs when a camera-log task finishes. On success it opens CameraLogActivity with the camera
 * details carried in the task's tag; on either outcome it hides the activity's overlay layout.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.ActivityLogItem;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class CameraLogCallback extends Task {

	final SecurityLogActivity activity;

	CameraLogCallback(SecurityLogActivity activity, final TaskManager taskManager,
			final Object tag) {
		super(taskManager, tag);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		// The tag must be the Intent supplied when the task was created; its four string extras
		// are copied one by one into the new intent.
		final Intent intent=(Intent)this.getTag();				
		Intent camIntent=new Intent(this.activity,CameraLogActivity.class);				
		camIntent.putExtra("comp_id", intent.getStringExtra("comp_id"));				
		camIntent.putExtra("time", intent.getStringExtra("time"));				
		camIntent.putExtra("tar_url", intent.getStringExtra("tar_url"));			
		camIntent.putExtra("thumb_url", intent.getStringExtra("thumb_url"));			
		this.activity.startActivity(camIntent);			
		// The selected thumbnail's tag must be an ActivityLogItem; when its thumbnail status
		// equals the "tar_url" extra, setOverlayVisible(true) hides that thumbnail's overlay.
		if ( this.activity.selectedThumb!=null && ((ActivityLogItem)this.activity.selectedThumb.getTag()).getThumbnailStatus().equals(intent.getStringExtra("tar_url") )){				
			this.activity.selectedThumb.setOverlayVisible(true);			
		}
		this.activity.overlayLayout.setVisibility(View.GONE);
	}
	
	@Override
	public final void onError(final String err) {
		Log.e(this.activity.logTag, "sendCamLogSuccessMsg Error :"+err);
		this.activity.overlayLayout.setVisibility(View.GONE);
	}

}
