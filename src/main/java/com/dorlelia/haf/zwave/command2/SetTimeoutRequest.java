/*
 * Builds a five-byte command 45/1 frame for a SceneControllerConfCommandClass owner from its group
 * id, scene id and dimming duration params.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * <pre>
 * COMMAND_CLASS_SCENE_CONTROLLER_CONF SET Command
 * </pre>
 */
final class SetTimeoutRequest extends WaitCommand
{
	SetTimeoutRequest(
			SceneControllerConfCommandClass owner,
			Callback callback) {
		super(owner, callback);
	}

	@Override
	public final Frame attemptAgain() {
		// These params must be stored as Byte; an Integer fails this cast.
		byte groupId = (Byte) getParam("gid");
		byte sceneId = (Byte) getParam("sid");
		byte dimmingDuration = (Byte) getParam("duration");
		
		Frame frame = new Frame(5);
		frame.putByte((byte) 45);
		frame.putByte((byte) 1);
		frame.putByte(groupId);
		frame.putByte(sceneId);
		frame.putByte(dimmingDuration);
				
		return(frame);
	}
}
