/*
 * Adds optional encryption for one node. After setSecurityKey supplies a SecureCommandClass,
 * outgoing frames are encrypted, and frames that are too long are split into two chained parts.
 * Incoming frames of one class and command are decrypted. Without an encryptor, or for frames with
 * the "plain" extra, frames go through CrcCommand unchanged.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class SecurityCommandClass extends CrcCommand {

  /**
   * Stays null until setSecurityKey is called, and every encryption check in this class tests it.
   */
  SecureCommandClass encryptor;
  
  public SecurityCommandClass(ProgramCommands app, CommandQueue queue, byte nodeId, boolean dead, NodeStateListener listener) {
    super(app, queue, nodeId, dead, listener);
  }
  
  public final void setSecurityKey(SecureCommandClass encryptor) {
    this.encryptor = encryptor;
  }
  
  @Override
  public CommandResult handleRequest(Frame frame) {
    // Only class -104 (0x98) with command -127 (0x81) is passed to decryptFrame. Every other frame
    // takes the normal path.
    boolean responsePending = encryptor != null && (
        frame.getCommandClass() == -104 && frame.getCommand() == -127
        );
    
    if (responsePending) {
      return encryptor.decryptFrame(frame);
    }
    
    return super.handleRequest(frame);
  }
  
  /**
   * Returns getTimeout's value, chosen by whether an encryptor is set. The request methods pass
   * this value to setTimeout.
   */
  protected final int getEncryptionFlag() {
    return getTimeout(encryptor == null ? false : true);
  }

  @Override
  public void sendCommand(Frame frame, Callback callback) {
    if (encryptor != null && !frame.hasExtra("plain")) {
      // Frames longer than getFrameOverhead() - 20 are split in two. For a limit of 26 and a
      // 30-byte frame, part one holds bytes 0 to 25 and part two holds bytes 26 to 29. Both parts
      // keep the frame's extras.
      if (frame.getLength() > getFrameOverhead() - 20) {
        byte[] data = frame.getData();

        Frame packet1 = new Frame(data, 0, getFrameOverhead() - 20);
        packet1.copyExtras(frame);
        
        Frame packet2 = new Frame(data, packet1.getLength(), data.length - packet1.getLength());
        packet2.copyExtras(frame);

        // Both parts share one sequence number, and setHeader marks each as first or second.
        byte sequence = this.encryptor.nextSequence();
        
        // chain the two parts: the second part is encrypted once the first has been sent
        SecureMessage secondMessage = new SecureSecondEncryptTask(this,
            callback.getHandler(), "security encryption - second", packet2, new Object[] {
              callback
        });
        secondMessage.setHeader(true, sequence);

        // The chain is built back to front because each step needs the next. Encrypting part one
        // leads to sending it, and that leads to encrypting part two.
        SecureFirstSentTask firstSentTask = new SecureFirstSentTask(this,
            callback.getHandler(), "security encryption - first sent", new Object[] {
              secondMessage, callback
        });
        
        SecureMessage firstMessage = new SecureFirstEncryptTask(this,
            callback.getHandler(), "security encryption - first", packet1, new Object[] {
              firstSentTask, callback
        });
        firstMessage.setHeader(false, sequence);

        this.encryptor.sendEncrypted(firstMessage);

      } else {
        SecureEncapsulationTask task = new SecureEncapsulationTask(this, new Handler(),
            "security encapsulation", frame, new Object[] {callback});
        this.encryptor.sendEncrypted(task);
      }
      
    } else {
      super.sendCommand(frame, callback);
    }
  }

  // sends through the base class, bypassing the encryption done in sendCommand
  void sendDirect(Frame frame, Callback callback) {
    super.sendCommand(frame, callback);
  }
}
