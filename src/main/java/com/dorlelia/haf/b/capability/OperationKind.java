package com.dorlelia.haf.b.capability;

/**
 * Single-member key set holding only OPER.
 */
public enum OperationKind {
	OPER
}
