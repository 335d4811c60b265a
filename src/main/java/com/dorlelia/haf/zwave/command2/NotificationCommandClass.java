/*
 * Handles notification class 0x71 for one end point. Reports 0x05 (notification), 0x08 (supported
 * types) and 0x02 (supported events) are decoded by the same three helpers, whether they arrive
 * during a wait or as a request. When a helper accepts a frame, a pending wait is finished. When
 * it rejects the frame, the frame goes to the parent class. The notification and supported-types
 * requests wait for their matching report; the supported-events request has no waitReport
 * parameter.
 */
package com.dorlelia.haf.zwave.command2;

import android.util.Log;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

/*
 * 0x71 Notification
 */

public final class NotificationCommandClass extends EndPointCommandClass {
	private ListHandler listener;

	public NotificationCommandClass(ProgramCommands api, CommandQueue q,
			byte id, boolean enc, NodeStateListener b) {
		super(api, q, id, enc, b);
	}

	@Override
	protected final CommandResult handleWaitReport(Frame frame, WaitReport w) {
		if (frame.getCommandClass() != 0x71)
			return super.handleWaitReport(frame, w);
		boolean handled = false;
		switch (frame.getCommand()) {
		case 0x05:
			handled = handleNotificationReport(frame.getData());
			if (handled) {
				w.finish();
				return new CommandResult(null);
			}
			break;
		case 0x08:
			handled = handleSupportedTypes(frame.getData());
			if (handled) {
				w.finish();
				return new CommandResult(null);
			}
			break;
		case 0x02:
			handled = handleSupportedEvents(frame.getData());
			if (handled) {
				w.finish();
				return new CommandResult(null);
			}
			break;
		default:
			break;
		}
		return super.handleWaitReport(frame, w);
	}

	@Override
	public final CommandResult handleRequest(Frame frame) {
		if (frame.getCommandClass() != 0x71)
			return super.handleRequest(frame);
		boolean handled = false;
		switch (frame.getCommand()) {
		case 0x05:
			handled = handleNotificationReport(frame.getData());
			if (handled)
				return new CommandResult(null);
			break;
		case 0x08:
			handled = handleSupportedTypes(frame.getData());
			if (handled)
				return new CommandResult(null);
			break;
		case 0x02:
			handled = handleSupportedEvents(frame.getData());
			if (handled)
				return new CommandResult(null);
			break;
		default:
			break;
		}
		return super.handleRequest(frame);
	}

	private boolean handleNotificationReport(byte[] data) {
		boolean handled = false;
		// Needs at least nine bytes. An unknown type in byte 6 makes fromValue throw; this is
		// logged and the frame is left unhandled.
		if (data.length >= 9) {
			try {
				NotificationType type = NotificationType
						.fromValue(data[6]);
				// byte 8 holds the length of the extra data
				boolean ext = ((data[8] & 0x80) != 0);
				// The low five bits give the extra length, and a set top bit requires one more
				// byte. So data[8]=0x83 needs 13 bytes and copies data[9..11].
				int extra = data[8] & 0x1f;
				if (ext ? data.length >= extra + 10
						: data.length >= extra + 9) {
					byte[] extrada = new byte[extra];
					System.arraycopy(data, 9, extrada,
							0, extra);
					if (listener != null)
						listener.handleListEntry(data[3], type,
								data[7], extrada);
					// Marked handled even when no listener is set, so a pending wait still
					// finishes.
					handled = true;
				}
			} catch (IllegalArgumentException e) {
				Log.e("haf",
						"wrong notification type: "
								+ (int) data[6], e);
			}
		}
		return handled;
	}

	private boolean handleSupportedTypes(byte[] data) {
		boolean handled = false;
		// Without a listener, or with fewer than three bytes, the frame is not handled and goes to
		// the parent class.
		if (listener != null && data.length >= 3) {
			LinkedList<NotificationType> types = new LinkedList<NotificationType>();
			// counts smokealarm, co alarm etc
			int bmBytes = data[2] & 0x1f;
			// Rounds the count up to whole bytes: a count of 10 gives 2, which scans data[3] and
			// data[4], and a count of 0 scans nothing.
			int maxByte = (bmBytes <= 0 ? 0 : ((bmBytes - 1) / 8 + 1));
			for (int i = 3; i < maxByte
					+ 3; i++) {
				for (int b = 0; b < 8; ++b)
					if ((data[i] & (1 << b)) != 0)
						try {
							// Bit b of bitmask byte n stands for type n*8+b, so bit 1 of data[3]
							// gives value 1 (Smoke). Values without a constant are skipped.
							types.add(NotificationType
									.fromValue((byte) ((i - 3)
											* 8 + b)));
						} catch (IllegalArgumentException e) {
							new StringBuilder("unknown notification type : ")
									.append(data[i]);
						}
			}
			listener.handleList(types);
			handled = true;
		}
		return handled;
	}

	private boolean handleSupportedEvents(byte[] data) {
		boolean handled = false;
		if (listener != null && data.length >= 4) {
			// An unknown type in byte 2 rejects the frame and leaves it to the parent class.
			try {
				@SuppressWarnings("unused")
				NotificationType type = NotificationType
						.fromValue(data[2]);
				LinkedList<Byte> events = new LinkedList<Byte>();
				int bmBytes = data[3] & 0x1f;
				// Uses the same rounding as for supported types, with the bitmask starting at
				// data[4]. Each set bit adds its position as an event number.
				int maxByte = (bmBytes <= 0 ? 0 : ((bmBytes - 1) / 8 + 1));
				for (int i = 4; i < maxByte
						+ 4; ++i) {
					for (int b = 0; b < 8; ++b)
						if ((data[i] & (1 << b)) != 0)
							events.add((byte) ((i - 4)
									* 8 + b));
				}
				handled = true;
			} catch (IllegalArgumentException e) {
				new StringBuilder("unknown notification type : ")
						.append(data[2]);
			}
		}
		return handled;
	}

	public final void setListener(ListHandler listener) {
		this.listener = listener;
	}

	public final void requestNotification(NotificationType type, Callback cb) {
		int flag = this.getEncryptionFlag();
		WaitReport w = new NotificationGetRequest(this, cb, type);
		w.setTimeout(flag).setRetryLimit(1);
		w.setParam("waitReport", makeWord((byte) 0x71, (byte) 0x05));
		w.enqueue();
	}

	public final void requestSupportedNotifications(Callback cb) {
		int flag = this.getEncryptionFlag();
		WaitReport w = new NotificationSupportedRequest(this, cb);
		w.setTimeout(flag).setRetryLimit(1);
		w.setParam("waitReport", makeWord((byte) 0x71, (byte) 0x08));
		w.enqueue();
	}

	public final void requestSupportedEvents(NotificationType type, Callback cb) {
		int flag = this.getEncryptionFlag();
		// This is a WaitCommand with no waitReport parameter, unlike the two requests above.
		WaitCommand w = new NotificationEventSupportedRequest(this, cb, type);
		w.setTimeout(flag).setRetryLimit(1);
		w.enqueue();
	}

}
