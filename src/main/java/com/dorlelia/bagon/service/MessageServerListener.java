/*
 * Turns message-server socket events into changes on the owning ManagerClient. When the socket
 * ends, the client is either closed and its listeners told, or, while reassociating, asked for a
 * fresh channel. Each incoming text is parsed into messages, and each message is routed by
 * category and name. Events go to command objects that update the client's device store, event
 * store or voice settings, or the client itself. Management messages go to handlers given the
 * client. Command-category and unknown messages are not acted on.
 */
package com.dorlelia.bagon.service;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.api.MessageParser;
import com.dorlelia.bagon.api.event.ActivateSceneCommand;
import com.dorlelia.bagon.api.event.AddDeviceCommand;
import com.dorlelia.bagon.api.event.CameraListCommand;
import com.dorlelia.bagon.api.event.ConnectAddressCommand;
import com.dorlelia.bagon.api.event.DeviceComponentCommand;
import com.dorlelia.bagon.api.event.ForwardMessageCommand;
import com.dorlelia.bagon.api.event.RemoveDeviceCommand;
import com.dorlelia.bagon.api.event.SetCountCommand;
import com.dorlelia.bagon.api.event.SetLightsCommand;
import com.dorlelia.bagon.api.event.StartCountCommand;
import com.dorlelia.bagon.api.event.StopCountCommand;
import com.dorlelia.bagon.api.event.UnknownEventCommand;
import com.dorlelia.bagon.api.event.UpdateDeviceCommand;
import com.dorlelia.bagon.api.event.UpdateSceneCommand;
import com.dorlelia.bagon.api.management.ConnectHandler;
import com.dorlelia.bagon.api.management.DisconnectHandler;
import com.dorlelia.bagon.api.management.UnknownManagementHandler;
import com.dorlelia.bagon.bayeux.MessageListener;

final class MessageServerListener
    extends MessageListener
{
    final ManagerClient owner;

    MessageServerListener(ManagerClient managerClient)
    {
        super();
        owner = managerClient;
    }

    protected final void onConnected()
    {
        (new StringBuilder()).append(getClass().getSimpleName()).append(":disconnected from message server");
        // An ASSOCIATED or CLOSING connection is closed, and every listener gets onSocketClosed. A
        // REASSOCIATING connection is closed and then requests a new channel. Any other state
        // leaves the client untouched.
        if (owner.state != ConnectionState.ASSOCIATED && owner.state != ConnectionState.CLOSING) {
            if (owner.state == ConnectionState.REASSOCIATING) {
                // The state is set to CLOSED before getChannel runs, so the new channel is
                // requested with the client already in CLOSED rather than REASSOCIATING.
                owner.state = ConnectionState.CLOSED;
                owner.getChannel(new Task(owner.cookieStore, null));
            } else
            {
                (new StringBuilder()).append(getClass().getSimpleName()).append(":inconsistent state :").append(owner.state);
            }
        } else
        {
            owner.state = ConnectionState.CLOSED;
            CoordinatorListener coordinatorlistener;
            for (Iterator iterator = owner.listeners.iterator(); iterator.hasNext(); coordinatorlistener.onSocketClosed()) {
                coordinatorlistener = (CoordinatorListener)iterator.next();
            }

        }
    }

    protected final void onMessage(String message)
    {
        (new StringBuilder()).append(getClass().getSimpleName()).append(":message received : ").append(message);
        // A JSONException from parsing leaves messageList null. A malformed text is therefore
        // dropped whole, and no part of it is handled.
        ArrayList messageList = null;
        try
        {
            messageList = MessageParser.parseMessages(message);
        }
        catch (JSONException e) { }
        if (messageList == null)
            return;
        for (Iterator messageIterator = messageList.iterator(); messageIterator.hasNext();)
        {
            Message msg = (Message) messageIterator.next();
            // Commands execute one at a time, in the order the parser returned the messages.
            switch (msg.getCategory())
            {
            case EVENT:
                // Event names are matched exactly with equals, so a name not in this chain,
                // including one with different case, goes to UnknownEventCommand. Most commands
                // get the device store; the scene events get the event store, punch_response gets
                // the voice settings, and codi_updated gets the whole client.
                if (msg.getName().equals("component_updated"))
                {
                    new DeviceComponentCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("device_registered"))
                {
                    new AddDeviceCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("device_destroyed"))
                {
                    new RemoveDeviceCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("device_updated"))
                {
                    new UpdateDeviceCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("scene_updated"))
                {
                    new UpdateSceneCommand(msg, owner.eventStore).execute();
                } else
                if (msg.getName().equals("scene_destroyed"))
                {
                    new ActivateSceneCommand(msg, owner.eventStore).execute();
                } else
                if (msg.getName().equals("inclusion_progress"))
                {
                    new StopCountCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("exclusion_progress"))
                {
                    new StartCountCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("codi_updated"))
                {
                    new ForwardMessageCommand(msg, owner).execute();
                } else
                if (msg.getName().equals("camera_probed"))
                {
                    new CameraListCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("punch_response"))
                {
                    new ConnectAddressCommand(msg, owner.voiceSettings).execute();
                } else
                if (msg.getName().equals("hue_progress"))
                {
                    new SetCountCommand(msg, owner.deviceStore).execute();
                } else
                if (msg.getName().equals("hue_lights"))
                {
                    new SetLightsCommand(msg, owner.deviceStore).execute();
                } else
                {
                    new UnknownEventCommand(msg).execute();
                }
                break;

            // COMMAND-category messages cause no action here.
            case COMMAND:
                (new StringBuilder()).append(getClass().getSimpleName()).append(":Not supported category(COMMAND): ").append(msg.getName());
                break;

            case MGMT:
                // reset_channel and reauthorize each have their own handler, and any other
                // management name goes to UnknownManagementHandler. Every handler is passed the
                // owning client.
                if (msg.getName().equals("reset_channel"))
                    new ConnectHandler().handle(owner);
                else
                if (msg.getName().equals("reauthorize"))
                    new DisconnectHandler().handle(owner);
                else
                    new UnknownManagementHandler(msg).handle(owner);
                break;

            default:
                (new StringBuilder()).append(getClass().getSimpleName()).append(":Unknown category: ").append(msg.getName());
                break;
            }
        }

    }
}
