/*
 * Per-key provider that reports the owner's single supported-keys set, so every Zrc90 button
 * exposes the same four events.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.SetProvider;

import java.util.Set;

final class SupportedKeysProvider extends SetProvider {
	final Zrc90 owner;
	
	SupportedKeysProvider(Zrc90 owner) {
		this.owner = owner;
	}
	
	@Override
	public Set getKeys() {
		return owner.supportedKeys;
	}
}
