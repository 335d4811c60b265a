package com.dorlelia.haf.util2;

/**
 * Base class for a HAF USB driver
 */
public abstract class BaseSerialDriver implements StreamChannel
{
}
