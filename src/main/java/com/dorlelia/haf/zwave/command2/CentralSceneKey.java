/*
 * Maps a key code to a named key event; CentralSceneHandler.handleKeyAttribute masks byte 3 with 7
 * before calling fromCode.
 */
package com.dorlelia.haf.zwave.command2;

public enum CentralSceneKey
{
    KEY_PRESSED_1TIME(0),
    KEY_RELEASED(1),
    KEY_HELD_DOWN(2),
    KEY_PRESSED_2TIMES(3),
    KEY_PRESSED_3TIMES(4),
    KEY_PRESSED_4TIMES(5),
    KEY_PRESSED_5TIMES(6),
    UNKNOWN(255);

    CentralSceneKey(int code)
    {
        this.code = (byte) code;
    }

    /**
     * Linear search over values(); a code with no constant, such as 7 after masking, gives
     * UNKNOWN.
     */
    public static CentralSceneKey fromCode(byte code)
    {
        for (CentralSceneKey key : values())
        {
            if (key.code == code)
                return key;
        }
        return UNKNOWN;
    }

    private byte code;
}
