/*
 * Single-constant enum whose DELAY holds byte 1, the parameter number FortrezzSiren writes during
 * its interview.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

enum SirenTimer { DELAY;
	byte value = 1;
}
