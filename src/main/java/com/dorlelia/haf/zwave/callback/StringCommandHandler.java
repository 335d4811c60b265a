/*
 * Callback interface taking three bytes, two bytes, or a byte with a String; the last form has two
 * methods.
 */
package com.dorlelia.haf.zwave.callback;

public interface StringCommandHandler {

    public void handleTriple(byte a, byte b, byte c);

    public void handleNamed(byte a, String b);

    public void handlePairAlt(byte a, byte b);

    public void handleNamedAlt(byte a, String b);
}
