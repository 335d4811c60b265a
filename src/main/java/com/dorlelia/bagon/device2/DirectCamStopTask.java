/*
 * DirectCam.tiltTo creates this task when attributes are known. When the task completes, it
 * completes the caller's task right away, then uses the manager's Android Handler to schedule a
 * DirectCamStopRunnable 3000 ms later.
 */
package com.dorlelia.bagon.device2;

import android.os.Handler;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class DirectCamStopTask extends Task
{
	//
	// Members
	//

	final DirectCam directCam;
	final Task parentTask;

	//
	// Constructor
	//

	DirectCamStopTask( final DirectCam p_directCam, final TaskManager p_manager, final Task p_parentTask )
	{
		super( p_manager, null );

		directCam = p_directCam;
		parentTask = p_parentTask;

		return;
	}

	//
	// Task overrides
	//

	@Override
	public final void onComplete( )
	{
		parentTask.complete( );

		final Handler handler = parentTask.getManager( ).getHandler( );

		handler.postDelayed( new DirectCamStopRunnable( this ), 3000 );

		return;
	}
}
