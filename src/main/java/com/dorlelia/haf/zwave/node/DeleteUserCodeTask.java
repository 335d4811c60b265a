/*
 * Task step that frees one user code slot by sending the slot number with status AVAILABLE and
 * code "0000" through the device's user code client.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;

final class DeleteUserCodeTask extends TaskStep
{
    final UserCodeDevice owner;
    final String usercodeValue;

    DeleteUserCodeTask(UserCodeDevice device, String name, String usercode)
    {
        super(name);
        owner = device;
        usercodeValue = usercode;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        // The slot string is parsed here, so a non-numeric slot throws NumberFormatException
        // before anything is sent.
        owner.userCodeClient.sendUserCode(Integer.parseInt(usercodeValue), UserCodeStatus.AVAILABLE, "0000", callback);
    }
}
