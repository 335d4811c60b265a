/*
 * Forwards remaining-value updates for a ValveComponent. Each VALUE entry that differs from
 * owner.remaining is written into the owner's field and reported through the owner as a
 * "remaining" delta; other keys are ignored.
 */
package com.dorlelia.haf.device;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.SingleValueA;

final class RemainingListener implements CollectionListener {

	final ValveComponent owner;
	
	RemainingListener(ValveComponent component) {
		owner = component;
	}

	@Override
	public final void onStateChanged(Collection entries) {
		JSONObject delta = new JSONObject();
		
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			
			switch(((SingleValueA) entry.getKey())) {
			case VALUE:
				int tempValveRemaining = ((Integer) entry.getValue()).intValue();
				
				if (tempValveRemaining != owner.remaining) {
					try {
						delta.put("remaining", tempValveRemaining);
						// Writes straight into the owner's package-visible field, which is the
						// cache this comparison reads next time.
						owner.remaining = tempValveRemaining;
						
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
			}
		}
		
		if (delta.length() > 0) {
			owner.reportStates(delta);
		}
	}
}
