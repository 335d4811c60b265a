package com.dorlelia.haf.b.capability;

/**
 * Level property keys: OPER and LEVEL.
 */
public enum LevelMode {
	OPER, LEVEL
}
