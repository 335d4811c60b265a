/*
 * Reads frames from the controller's serial channel on its own thread and posts one task per frame
 * to the controller's handler, so protocol handling runs on the handler thread. An incoming SOF
 * frame gets its ACK task posted ahead of all queued work and its request or response task at the
 * back. The loop ends on shutdown, or on an I/O error that is not a malformed frame; that error
 * also stops the device listener.
 */
package com.dorlelia.haf.zwave;

import android.util.Log;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.zwave.task.AckTimeoutTask;
import com.dorlelia.haf.zwave.task.AckWaitCheckTask;
import com.dorlelia.haf.zwave.task.RequestCallbackTask;
import com.dorlelia.haf.zwave.task.ResponseTask;
import com.dorlelia.haf.zwave.task.SendAckTask;
import com.dorlelia.haf.zwave.task.SendNakTask;

import java.io.IOException;
import java.net.ProtocolException;

final class ReaderThread extends Thread {

    private boolean running;
    final ZwaveController zc;

    private ReaderThread(ZwaveController zc) { this.zc = zc; }

    ReaderThread(ZwaveController zc, byte unused) { this(zc); }

    @Override
    public final void run() {
        running = true;

        FrameReader frameReader = new FrameReader(zc.serialPort);
        ZwaveFrame frame;

        while(running) {
            try {
                frame = frameReader.readFrame(3000);
                // shutdown can arrive while readFrame blocks for up to 3000 ms; returning here
                // avoids posting tasks to a controller that has already stopped.
                if(running == false)
                    return;
                if(frame != null) {
                    switch(frame.getType()) {
                        case ACK:
                            zc.handler.post(new AckTimeoutTask(zc));
                            break;

                        case NAK:
                        case CAN:
                            zc.handler.post(new AckWaitCheckTask(zc));
                            break;

                        case SOF:
                            try {
                                if(frame.getMessageType() == MessageType.REQ) {
                                    zc.handler.postAtFrontOfQueue(new SendAckTask(zc));
                                    zc.handler.post(new RequestCallbackTask(zc, zc, frame));
                                } else {
                                    zc.handler.postAtFrontOfQueue(new SendAckTask(zc));
                                    zc.handler.post(new ResponseTask(zc, frame));
                                }
                            } catch(IllegalArgumentException e) {
                                new StringBuilder("invalid frame - payload type: ").append(HexUtil.toHex(frame.toBytes()));
                                // A message type that cannot be decoded is answered with a NAK
                                // rather than ending the loop.
                                zc.handler.postAtFrontOfQueue(new SendNakTask(zc));
                            }
                    }
                }

            } catch(ProtocolException ioError) {
                // Malformed frames are answered with a NAK; this catch must stay before the
                // IOException catch, because ProtocolException extends IOException.
                zc.handler.postAtFrontOfQueue(new SendNakTask(zc));
            } catch(IOException e) {
                Log.e("haf", "zwave hardware failure", e);

                zc.listener.stop();

                break;
            }
        }
    }

    public final void shutdown(){
        running = false;
    }
}
