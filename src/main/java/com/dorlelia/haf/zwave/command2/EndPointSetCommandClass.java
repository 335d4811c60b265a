/*
 * Collects a node's end point list from class 0x98 command 0x03 reports into a sorted set.
 * requestEndPoints enqueues a request with retry limit 1 that waits for that report. Each report's
 * entries are added to the set. The wait finishes only on a report whose byte 2 is zero; a nonzero
 * byte 2 keeps it waiting for further reports. getEndPoints returns null until the first report
 * has been parsed.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.Set;
import java.util.TreeSet;

public final class EndPointSetCommandClass extends EndPointCommandClass {
    /**
     * Kept across reports; the TreeSet drops duplicates and keeps the values in ascending order.
     */
    private TreeSet<Integer> endPoints;

    public EndPointSetCommandClass(ProgramCommands api, CommandQueue q,
                                   byte id, boolean enc, NodeStateListener b) {
        super(api, q, id, enc, b);
    }

    @Override
    protected final CommandResult handleWaitReport(Frame fr, WaitReport w) {
        if (fr.getCommandClass() != (byte) 0x98)
            return super.handleWaitReport(fr, w);
        switch (fr.getCommand()) {
            case 0x03:
                byte[] data = fr.getData();
                // A report shorter than three bytes has no 'more' byte and falls through to the
                // parent handler.
                if (data.length < 3)
                    break;
                int i;
                if (endPoints == null)
                    endPoints = new TreeSet<Integer>();
                // Entries start at index 3 and stop at a 0xef byte. A byte above 0xf0 takes the
                // next byte as its low half, so 0xf1 0x02 gives 0xf102 (61698). A high byte left
                // alone at the end is dropped.
                for (i = 3; i < data.length; ++i) {
                    if (data[i] == (byte) 0xef)
                        break;
                    int ep = 0xff & (int) data[i];
                    if (ep > 0xf0) {
                        if (i + 1 >= data.length)
                            break;
                        ep = (ep << 8) + (0xff & (int) (data[++i]));
                    }
                    endPoints.add(Integer.valueOf(ep));
                }
                final boolean more = data[2] != 0;
                if (more) {
                    // further reports follow; keep waiting
                    return new CommandResult(null);
                }
                w.finish();
                return new CommandResult(null);
            default:
                break;
        }
        return super.handleWaitReport(fr, w);
    }

    public final Set<Integer> getEndPoints() {
        return endPoints;
    }

    public final void requestEndPoints(Callback passive) {
        boolean async = true;
        int flag = this.getTimeout(async);
        WaitReport w = new EndPointSetRequest(this, passive);
        w.setTimeout(flag).setRetryLimit(1);
        w.setParam("waitReport", makeWord((byte) 0x98, (byte) 0x03));
        w.enqueue();
    }

}
