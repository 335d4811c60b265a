package com.dorlelia.haf.b.capability;

/**
 * Property key set holding only OPER.
 */
public enum OperationOnly {
	OPER
}
