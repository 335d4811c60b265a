package com.dorlelia.haf.util;

/**
 * Empty holder class with no members.
 */
public final class Paths {
}
