/*
 * A Task passed to sendBookmarks; when it reports completion, it closes the bookmark screen that
 * owns the apply listener.
 */
package com.dorlelia.bagon.activity.light;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class FinishActivityTask extends Task {
	final BookmarkApplyListener parent;
	FinishActivityTask(final BookmarkApplyListener aParent,
			final TaskManager serviceConnector) {
		super(serviceConnector, null);
		parent = aParent;
	}
	
	@Override protected final void onComplete() {
		parent.activity.finish();
	}
}
