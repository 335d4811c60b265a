/*
 * Relays valve on/off changes to a ValveComponent. OPER entries that differ from owner.valveState
 * update that field and are reported through the owner.
 */
package com.dorlelia.haf.device;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class ValveListener implements CollectionListener {

	final ValveComponent owner;
	
	ValveListener(ValveComponent component) {
		owner = component;
	}

	@Override
	public final void onStateChanged(Collection entries) {
		JSONObject delta = new JSONObject();
		
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			
			switch(((OperationKind) entry.getKey())) {
			case OPER:
				OnOffState tempValveState = ((OnOffState) entry.getValue());

				if (tempValveState != owner.valveState) {
					try {
						// ON maps to "open"; any other state, OFF included, maps to "close".
						delta.put("valve", (tempValveState == OnOffState.ON) ? "open" : "close");
						owner.valveState = tempValveState;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
			}
		}
		
		// A batch whose states all match the owner's cached state produces no report.
		if (delta.length() > 0) {
			owner.reportStates(delta);
		}
	}
}
