/*
 * Carries one frame through encryption. It holds the packet to encrypt, the sender and receiver
 * nonces, a header byte, and the original packet that subclasses send on success. That original
 * packet stays null until setOriginalPacket is called.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;

public class SecureMessage extends Callback {

  private byte[] senderNonce, receiverNonce;
  private byte header;
  private boolean headerSet;
  protected Frame packet;
  private Frame originalPacket;

  public SecureMessage(Handler handler, String label, Frame packet, Object[] args) {
    super(handler, label, args);
    this.packet = packet;
    this.headerSet = false;
    this.header = 0x0;
  }

  public final void setNonces(byte[] sender, byte[] receiver) {
    this.senderNonce = sender;
    this.receiverNonce = receiver;
  }

  /**
   * Returns true only after setNonces has stored two non-null arrays.
   */
  public final boolean hasNonces() {
    return this.senderNonce != null && this.receiverNonce != null;
  }

  public final Frame getOriginalPacket() {
    return this.originalPacket;
  }

  public final void setOriginalPacket(Frame frame) {
    this.originalPacket = frame;
  }

  public final Frame getPacket() {
    return this.packet;
  }

  /**
   * The header is 0x10 for a first part or 0x30 for a second part, OR'd with the sequence. For
   * example, sequence 0x05 gives 0x15 and 0x35. A sequence above 0x0F would overlap these flag
   * bits.
   */
  public final void setHeader(boolean second, byte sequence) {
    this.headerSet = true;
    this.header = (byte) (second ? 0x30 : 0x10);
    this.header |= sequence;
  }

  public final byte getHeader() {
    return this.header;
  }

  public final byte[] getSenderNonce() {
    return senderNonce;
  }

  public final byte[] getReceiverNonce() {
    return receiverNonce;
  }
}
