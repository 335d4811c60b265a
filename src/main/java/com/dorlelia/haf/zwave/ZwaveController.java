/*
 * Owns the serial channel and a handler thread for the stick. probeStick checks a channel and
 * keeps it. start opens the channel and launches both the handler thread and a ReaderThread that
 * posts incoming frames as tasks, and stop tears all three down. Transactions wait in a queue that
 * tasks fill through setCurrentFrame and drain through getCurrentFrame, while registered command
 * handlers receive frames through onFrameSent. Callback ids come from a shared counter that skips
 * zero.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.util2.StreamChannel;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command.Command;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;
import com.dorlelia.haf.zwave.protocol.NetworkCommands;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.protocol.SecurityCommands;
import com.dorlelia.haf.zwave.protocol.WakeUpCommands;
import com.dorlelia.haf.zwave.task.IdleCallbackTask;
import com.dorlelia.haf.zwave.task.RequestCallbackDispatchTask;
import com.dorlelia.haf.zwave.task.RequestStartTask;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Iterator;
import java.util.LinkedList;

public final class ZwaveController implements ResponseHandler, FrameHandler, StateMachineHost {
	Handler handler;
	DeviceLifecycle listener;
	private byte callbackCounter;
	private WakeUpCommands commandSet;
	private LinkedList<CommandHandler> frameHandlers;
	private HandlerThread thread;
	private LinkedList<TransactionHandler> pendingRequests;
	private SecurityCommands controllerCommands;
	private NetworkCommands nodeCommands;
	private ProgramCommands securityCommands;
	private AssociationCommands memoryCommands;
	private TransactionHandler currentRequest;
    private RequestState eventListener;
    private ReaderThread reader;
    StreamChannel serialPort = null;

    public ZwaveController() {
        callbackCounter = 0;
    }

    /**
     * Opens and closes the channel to test it, drains buffered frames, then passes a REQ frame
     * with payload byte 21 and keeps the channel only on a matching response. Once the open test
     * passes, the channel is reset before returning on every path.
     */
    public final boolean probeStick(StreamChannel channel) {
        boolean avail = false;

        try {
            channel.open();
            channel.close();
        } catch (IOException e) {
            return avail;
        }

        FrameReader reader = new FrameReader(channel);
        ZwaveFrame ack = new ZwaveFrame(FrameType.ACK);

        // acknowledge and discard whatever the stick still has buffered
        while (true) {
            try {
                channel.read(ack.toBytes());
            } catch (IOException writeError) {
                channel.reset();
                return avail;
            }

            try {
                ZwaveFrame frame = reader.readFrame(1000);
                if (frame == null)
                    break;
                if (frame.getType() == FrameType.ACK) {
                    frame = reader.readFrame(1000);
                    if (frame == null)
                        break;
                }
                new StringBuilder("frames in buffer:").append(HexUtil.toHex(frame.toBytes()));
            } catch (ProtocolException protocolError) {
                // malformed frame, keep draining
            } catch (IOException readError) {
                break;
            }
        }

        // Counts re-sends: the check retry <= 5 allows six of them, for retry 0 through 5, before
        // a seventh mismatch ends the wait.
        int retry = 0;

        byte[] payload = {MessageType.REQ.getCode(), 21};

        ZwaveFrame request = new ZwaveFrame(FrameType.SOF, payload);

        try {
            new StringBuilder("write to probe:").append(HexUtil.toHex(request.toBytes()));

            channel.read(request.toBytes());
        }
        catch (IOException ioError) {
            channel.reset();

            return avail;
        }

        // wait for the 15-byte response whose last byte is 1, re-sending the request a few times
        probe:
        while (true) {
            ZwaveFrame frame;
            try {
                do {
                    frame = reader.readFrame(1000);
                    if (frame == null)
                        break probe;
                } while (frame.getType() != FrameType.SOF);
            } catch (IOException readError) {
                break;
            }

            try {
                channel.read(ack.toBytes());
            }
            catch (IOException writeError) {
                channel.reset();
                return avail;
            }

            try {
                byte[] initData = frame.getPayload();
                if (initData != null) {
                    new StringBuilder("received frame:").append(HexUtil.toHex(initData));

                    // A match needs a RES payload of exactly 15 bytes with 21 at index 1 and 1 at
                    // index 14; a null payload or a read error also ends the wait without a match.
                    if ((initData[0] == MessageType.RES.getCode()) && (initData.length == 15) && (initData[1] == 21) && (initData[14] == 1)) {
                        serialPort = channel;
                    } else if (retry <= 5) {
                        retry++;

                        new StringBuilder("write again to probe:").append(HexUtil.toHex(request.toBytes()));

                        channel.read(request.toBytes());
                        continue;
                    }
                }
            } catch (IOException ioError) {
            }
            break;
        }

        channel.reset();

        if (serialPort == null)
            avail = false;
        else
            avail = true;

        return avail;
    }

	public final Handler getHandler() { return handler; }

    /**
     * Fails with 101 when no channel was probed or it cannot be opened, and with 102 when already
     * started. The handler must exist before the reader starts because the reader posts to it at
     * once. Each start makes new lists, so handlers and requests from an earlier run are dropped.
     */
    public final void start(Callback callback) {
        if(serialPort == null)
            callback.fail(101);
        else if(thread != null)
            callback.fail(102);
        else if(reader != null)
            callback.fail(102);
        else {
            try {
                serialPort.open();
            } catch (IOException e) {
                callback.fail(101);
                return;
            }

            pendingRequests = new LinkedList<TransactionHandler>();
            frameHandlers = new LinkedList<CommandHandler>();
            thread = new HandlerThread("Zwave Module");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(new IdleCallbackTask(this, callback));
            reader = new ReaderThread(this, (byte)0);
            reader.start();
        }
    }

    /**
     * Shuts the reader down first so frames it reads during teardown are discarded; the reader may
     * stay blocked in readFrame for up to its 3000 ms timeout after this returns.
     */
    public final void stop() {
        if(reader != null) {
            reader.shutdown();
            reader = null;
        }

        if(thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }

        if(serialPort != null) {
            serialPort.reset();
            serialPort = null;
        }
    }

	public final void setListener(DeviceLifecycle listener) { this.listener = listener; }

	@Override
	public final void onFrameReceived(ZwaveFrame frame) throws IOException {
		// Rejects callers that are not on the handler thread, which keeps every frame passed to
		// the port through this method on that one thread.
		if(Thread.currentThread() != thread)
			throw new IOException("invalid thread context");

        serialPort.read(frame.toBytes());
	}

	@Override
	public final void setState(RequestState state) { eventListener = state; }

	@Override
	public final void setCurrentFrame(TransactionHandler pendingFrame) {
		// Piggyback transactions go after the run of piggyback entries at the head but before the
		// first ordinary one. With [P, P, N, P], a new P lands at index 2, giving [P, P, P, N, P].
		// Other transactions are appended.
		if(pendingFrame.isPiggyback()) {
            int iPos = 0;

            TransactionHandler th;
			Iterator<TransactionHandler> iterator = pendingRequests.iterator();
			while(iterator.hasNext()) {
				th = iterator.next();

				if(th.isPiggyback())
                    iPos++;
				else
					break;
			}

            pendingRequests.add(iPos, pendingFrame);
		}
		else
			pendingRequests.addLast(pendingFrame);
	}

	@Override
	public final RequestState getState() { return eventListener; }

	@Override
	public final TransactionHandler getPendingFrame() { return currentRequest; }

	@Override
	public final TransactionHandler getCurrentFrame() {
		// Removes the head into currentRequest, which getPendingFrame then returns until the next
		// call; an empty queue sets it to null.
		if(pendingRequests.isEmpty())
			currentRequest = null;
		else
			currentRequest = pendingRequests.removeFirst();

		return currentRequest;
	}

	@Override
	public final synchronized byte getResponseId(Command cmd) {
        // The byte wraps from 127 to -128 and from -1 to 0, and 0 is then bumped to 1, so ids
        // cycle through 255 nonzero values; synchronized so concurrent callers each get a distinct
        // id.
        callbackCounter++;

		if(callbackCounter == 0) { callbackCounter++; }

		cmd.setCommandId(callbackCounter);

		return callbackCounter;
	}

	@Override
	public final void handleTimeout(ZwaveFrame frame, Command command) {
		// Calls made before start or after stop are ignored because handler is null. With a
		// transaction in progress the frame is dispatched in queue order; otherwise a new
		// transaction jumps to the front of the queue.
		if(handler != null) {
			if(currentRequest != null) { handler.post(new RequestCallbackDispatchTask(this, frame)); }
			else { handler.postAtFrontOfQueue(new RequestStartTask(this, new TransactionHandler(this, frame, command, (byte)0))); }
		}
	}

	@Override
	public final void handleResponse(ZwaveFrame response, Command command) {
		if(handler != null) { handler.post(new RequestStartTask(this, new TransactionHandler(this, response, command))); }
	}

	/**
	 * frameHandlers exists only after start, so handlers must be registered after it.
	 */
	public final void addFrameHandler(CommandHandler frameHandler) { frameHandlers.add(frameHandler); }

	@Override
	public final void onFrameSent(ZwaveFrame frame) {
		CommandHandler frameHandler;
		Iterator<CommandHandler> iterator = frameHandlers.iterator();
		
		while(iterator.hasNext()) {
			frameHandler = iterator.next();

			// Only the first matching handler, in registration order, receives the frame.
			if(frameHandler.matches(frame)) {
				frameHandler.dispatch(frame);
				break;
			}
		}
	}
	
	/**
	 * Each command group is built on first use and bound to this controller.
	 */
	public final WakeUpCommands getCommandSet() {
		if(commandSet == null)
			commandSet = new WakeUpCommands(this);
		
		return commandSet;
	}
	
	public final SecurityCommands getControllerCommands() {
		if(controllerCommands == null)
			controllerCommands = new SecurityCommands(this);
		
		return controllerCommands;
	}
	
	public final NetworkCommands getNodeCommands() {
		if(nodeCommands == null)
			nodeCommands = new NetworkCommands(this);
		
		return nodeCommands;
	}
	
	public final ProgramCommands getSecurityCommands() {
		if(securityCommands == null)
			securityCommands = new ProgramCommands(this);
		
		return securityCommands;
	}
	
	public final AssociationCommands getMemoryCommands() {
		if(memoryCommands == null)
			memoryCommands = new AssociationCommands(this);
		
		return memoryCommands;
	}
}
