package com.dorlelia.haf.cloud.bayeux;

/**
 * Carries one message payload to onMessage on the dispatcher's handler thread.
 */
final class MessageTask
    implements Runnable
{
    final MessageDispatcher owner;
    private String message;

    public MessageTask(MessageDispatcher dispatcher, String text)
    {
        owner = dispatcher;
        message = text;
    }

    @Override
    public final void run()
    {
        owner.onMessage(message);
    }
}
