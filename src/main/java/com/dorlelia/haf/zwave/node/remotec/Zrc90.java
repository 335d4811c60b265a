/*
 * Drives an eight-button battery remote. Battery reports set the device's battery level, and
 * central scene key reports become button events dispatched on a per-key provider. setCallback
 * must run after the constructor, because it attaches one ButtonComponent to each provider that
 * initKeyStates creates. Hold reports repeat while a key stays down, so one shared flag plus a
 * delayed reset turns them into a single HOLD event. The flag is cleared by a release or by 450 ms
 * without a hold report.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;
import android.util.SparseArray;

import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetProvider;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ButtonComponent;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.IntArrayHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.CentralSceneHandler;
import com.dorlelia.haf.zwave.command2.CentralSceneKey;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class Zrc90 extends AbstractZWaveNode implements ByteEventListener, IntArrayHandler {
	/**
	 * There is one flag for all eight keys, so while it is set, a hold report from any key only
	 * extends the timeout.
	 */
	boolean holdActive = false;
	private Handler handler = new Handler();
	private Runnable holdResetTask = new HoldResetTask(this);
	
	private SparseArray keyStates;
	Set supportedKeys = new HashSet();
	
	public int timeout;
	
	private BatteryHandler primaryCc;
	private CentralSceneHandler secondaryCc;
	
	@Override
	public final int getCommandClass() {
		return 8;
	}
	
	@Override
	protected final String getNodeName() {
		return "Remotec ZRC90";
	}
	
	public static boolean isSupported(int manufacturerId, int productType, int productId) {
		// Any product type from 0 to 0xb matches; the manufacturer and product id must match
		// exactly.
		return (manufacturerId == 0x5254) && (productType < 0xc) && (productId == 0x8510);
	}
	
	public Zrc90(byte nodeId, NodeIdSource source, ProgramCommands commands, final CommandQueue cmdQueue) {
		super(nodeId, source, commands, cmdQueue);
		supportedKeys.add(ButtonEvent.PRESS);
		supportedKeys.add(ButtonEvent.DOUBLE_PRESS);
		supportedKeys.add(ButtonEvent.HOLD);
		supportedKeys.add(ButtonEvent.RELEASE);
		
		this.timeout = 60 * 60;
		this.keyStates = new SparseArray();
		
		primaryCc = new BatteryHandler(commands, cmdQueue, nodeId, false, this);
		primaryCc.setListener(this);
		addCommandHandler(primaryCc);
		markWakeupEnabled();
		
		secondaryCc = new CentralSceneHandler(commands, cmdQueue, nodeId, false, this);
		secondaryCc.setListener(this);
		addCommandHandler(secondaryCc);
		
		initKeyStates();
		
		enableAssociation(false, false);
	}
	
	private void initKeyStates() {
		// all keys are same type, support same operations
		int maxKeys = 8;
		// Keys are numbered 1 to 8, the same numbers handleKey looks up and setCallback reads
		// back.
		for (int i=0x01; i<=maxKeys; i++) {
			SupportedKeysProvider states = new SupportedKeysProvider(this);
			keyStates.append(i, states);
		}
	}
	
	@Override
	public final void setCallback(ZwaveDevice device, int[] extraIds) {
		super.setCallback(device, extraIds);
		// create proxy device(s), assign proxy-id
		int currentId = 0;
		int maxKeys = 8;
		for (int i=1; i<=maxKeys; i++) {
			SetProvider setProvider = (SetProvider) keyStates.get(i);
			// extraIds must hold at least eight ids. Key i takes extraIds[i-1] and component index
			// i, so key 1 gets extraIds[0] and index 1.
			new ButtonComponent(device, extraIds[currentId], currentId+1, setProvider);
			currentId++;
		}
	}
	
	@Override
	public final void onInterview(Callback callback) {
		// The interview consists only of a battery get, which is handed the interview callback.
		primaryCc.sendBatteryGet(callback);
	}
	
	@Override
	public final void onByteEvent(byte b) {
		getCallback().setBatteryLevel(b);
	}
	
	
	@Override
	public final void handleKey(CentralSceneKey keyAttributes, int key) {
		// get key states
		SetProvider setProvider = (SetProvider) keyStates.get(key);
		// Key numbers outside 1 to 8 have no provider, so their reports are dropped.
		if (setProvider == null) return;
		
		LinkedList propChanges = new LinkedList();
		
		// update state depending on the attribute
		switch (keyAttributes) {
			case KEY_PRESSED_1TIME:
				propChanges.add(new PropertyEntry(ButtonEvent.PRESS, null));
				setProvider.dispatch(propChanges);
				break;
			case KEY_PRESSED_2TIMES:
				propChanges.add(new PropertyEntry(ButtonEvent.DOUBLE_PRESS, null));
				setProvider.dispatch(propChanges);
				break;
			case KEY_RELEASED:
				holdActive = false;
				// Removes any pending hold reset, because the flag has just been cleared here.
				handler.removeCallbacksAndMessages(null);
				propChanges.add(new PropertyEntry(ButtonEvent.RELEASE, null));
				setProvider.dispatch(propChanges);
				break;
			case KEY_HELD_DOWN:
				// repeated hold reports only extend the hold timeout
				if (holdActive) {
					handler.removeCallbacksAndMessages(null);
					// Restarting the 450 ms delay means the flag clears only after hold reports
					// have stopped arriving for that long.
					handler.postDelayed(holdResetTask, 450);
				} else {
					// is now held
					holdActive = true;
					// Only the first hold report in a window emits HOLD; later ones take the
					// branch above.
					handler.postDelayed(holdResetTask, 450);
					
					propChanges.add(new PropertyEntry(ButtonEvent.HOLD, null));
					setProvider.dispatch(propChanges);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void handleInts(int[] flags) {
		
	}
	
	@Override
	public final void onStart(Callback callback) {
		// Sends a no-op and finishes the callback at once, without waiting for the no-op's
		// outcome.
		sendNop();
		callback.finish();
	}
}
