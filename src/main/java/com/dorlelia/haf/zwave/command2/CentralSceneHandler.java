package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.callback.IntArrayHandler;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.CommandQueue;

/**
 * Handles frames of command class 91.
 */
public final class CentralSceneHandler extends EndPointCommandClass
{
    public CentralSceneHandler(ProgramCommands protocol, CommandQueue commandQueue, byte node, boolean multiChannel, NodeStateListener nodeStateListener)
    {
        super(protocol, commandQueue, node, multiChannel, nodeStateListener);
    }

    /**
     * Handle wait report as needed by this command class.
     *
     * @param frame frame to handle
     * @param command the <tt>WaitReport</tt> to handle the frame
     *
     * @return result after handling the wait report
     */
    @Override
    protected final CommandResult handleWaitReport(Frame frame, WaitReport command)
    {
        CommandResult result;
        // Class 91 commands 2 and 3 are parsed here, both as replies and as unsolicited requests.
        if (frame.getCommandClass() != 91)
        {
            // assume base class knows what to do
            result = super.handleWaitReport(frame, command);
        }
        else
        {
            switch (frame.getCommand())
            {
                case 2:
                {
                    // Parsing returns early on short data but the command is still finished, so a
                    // malformed report still ends the wait.
                    handleSupportedKeys(frame.getData());

                    // finish and swallow
                    command.finish();
                    result = new CommandResult(null);
                    break;
                }
                case 3:
                {
                    handleKeyAttribute(frame.getData());

                    // finish and swallow
                    command.finish();
                    result = new CommandResult(null);
                    break;
                }
                default:
                {
                    result = super.handleWaitReport(frame, command);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final CommandResult handleRequest(Frame frame)
    {
        CommandResult result;
        if (frame.getCommandClass() != 91)
            result = super.handleRequest(frame);
        else
        {
            switch (frame.getCommand())
            {
                case 2:
                {
                    handleSupportedKeys(frame.getData());
                    result = new CommandResult(null);
                    break;
                }
                case 3:
                {
                    handleKeyAttribute(frame.getData());
                    result = new CommandResult(null);
                    break;
                }
                default:
                    result = super.handleRequest(frame);
            }
        }
        return result;
    }

    public final void setListener(IntArrayHandler listener)
    {
        this.listener = listener;
    }

    /**
     * Joins len bytes from pos, big-endian. For example, bytes 0x01 0x02 give 0x0102. Bytes are
     * not masked, so a negative byte fills the upper bits with ones. A len of 0 reads nothing
     * and gives 0.
     */
    private static int readKeyValues(byte[] d, int pos, int len)
    {
        int n = len > 0 ? d[pos] : 0;
        for (int p = pos + 1; p < pos + len; p++)
        {
            n = (n << 8) | d[p];
        }
        return n;
    }

    private void handleSupportedKeys(byte[] data)
    {
        int key;
        if (data.length < 3)
            return;               // too short for minimum info

        // one entry per unit, the count is in the third byte
        int units = data[2] & 0xFF;
        int[] key_attributes = new int[units];
        if (data.length >= 4)
        {
            boolean slow_refresh_supported = (data[3] & 0x01) == 0x01;
            // Bits 1–2 give the size of each attribute, from 0 to 3 bytes.
            int key_attribute_size = (data[3] & 0x06) >> 1;
            // With this bit set, a single attribute is read and copied to every unit.
            if (slow_refresh_supported)
            {
                if (data.length < 4 + key_attribute_size)
                    return;
                key = readKeyValues(data, 4, key_attribute_size);
                for (int i = 0; i < units; i++)
                    key_attributes[i] = key;
            }
            else
            {
                // Otherwise each unit has its own attribute. For example, size 2 with 3 units
                // needs 10 bytes.
                if (data.length < 4 + key_attribute_size * units)
                    return;
                for (int i = 0; i < units; i++)
                {
                    key_attributes[i] = readKeyValues(data, 4 + i * key_attribute_size, key_attribute_size);
                }
            }
        }
        else
        {
            // Without byte 3, every unit gets the default of 7.
            for (int i = 0; i < units; i++)
                key_attributes[i] = 7;
        }
        if (listener != null)
        {
            listener.handleInts(key_attributes);
        }
    }

    /**
     * <p>Retrieve the supported scene keys.</p>
     *
     * @param callback callback to complete with CommandResult when done
     */
    public final void sendCentralSceneGet(Callback callback)
    {
        WaitReport command = new CentralSceneGetRequest(this, callback);
        command.setTimeout(getEncryptionFlag()).setRetryLimit(2);
        // The waiting command completes on a class 91, command 2 report.
        command.setParam("waitReport", makeWord((byte) 91, (byte) 2));
        command.enqueue();
    }

    private void handleKeyAttribute(byte[] data)
    {
        CentralSceneKey key;
        if (data.length < 5)
            return;               // too short for minimum info

        // Only the low three bits of byte 3 select the key, so codes 0–7 are possible. Code 7 maps
        // to UNKNOWN.
        key = CentralSceneKey.fromCode((byte) (data[3] & 7));
        int sequence = data[4] & 0xFF; //To correct sign
        if (listener != null)
        {
            listener.handleKey(key, sequence);
        }
    }

    private IntArrayHandler listener;
}
