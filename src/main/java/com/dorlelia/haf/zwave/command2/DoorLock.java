package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.BytePairListener;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public final class DoorLock extends EndPointCommandClass {

	private BytePairListener listener;
	
	public DoorLock(
			ProgramCommands commands,
			CommandQueue commandQueue,
			byte destinationEndPointId,
			NodeStateListener nodeStateListener) {
		
		super(commands, 
				commandQueue, 
				destinationEndPointId, 
				false,	// not Smart Start 
				nodeStateListener);
	}

	@Override
	public final CommandResult handleRequest(Frame frame) {
		
		// Frames of any other class, or any frame while no listener is set, are left to the
		// parent.
		CommandResult result = null;
		
		// command class 34 is only handled here while a listener is set
		if (frame.getCommandClass() != 34 || listener == null)
			result = super.handleRequest(frame);
		else {
			byte[] message = frame.getData();
			switch(frame.getCommand()) {
			case 1:
				// bytes 2 and 3 are passed on to the listener
				if (message.length < 4)
					result = super.handleRequest(frame);
				else {
					// Only reached when the data holds at least four bytes, so indexes 2 and 3
					// exist; a shorter frame goes to the parent instead.
					listener.onBytePair(message[2], message[3]);
					result = new CommandResult(null);
				}
				
				break;
				
			case 2:
				// A command 2 frame of three bytes or more is taken here without notifying anyone;
				// a shorter one goes to the parent.
				if (message.length < 3)
					result = super.handleRequest(frame);
				else
					result = new CommandResult(null);
				break;
			
			default:
				result = super.handleRequest(frame);
			}	
		}
				
		return(result);
	}
	
	public final void setListener(BytePairListener listener) {
		this.listener = listener;
	}
		
	/**
	 * This method enqueues the report request of this command class.
	 * @param callback  - Used for being notified once the operation is done.
	 */
	public final void requestReport(Callback callback) {
		
		// Sent once with a single retry; unlike the schedule requests it registers no report to
		// wait for.
		WaitCommand command = new CommandEncapsulationRequest(this, callback);
				
		command.setTimeout(getEncryptionFlag())
			   .setRetryLimit(1);
		
		command.enqueue();		
	}

}
