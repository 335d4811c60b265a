/*
 * Single release hook; VoicePlayerView uses it to detach from its player and cancel its tasks.
 */
package com.dorlelia.bagon.customview;

public interface Releasable {
	public void release();
}
