/*
 * Holds a network key and two values derived from it: one 16-byte block filled with one constant
 * byte and a second filled with another are each AES-ECB encrypted under the key. If cipher setup
 * or encryption throws, the error is logged and the two derived getters return null.
 */
package com.dorlelia.haf.zwave;

import android.util.Log;

import com.dorlelia.haf.buffer.HexUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class NetworkKey {
    private byte[] encryptedKey;
    private byte[] key;
    private byte[] authKey;

    public NetworkKey(String key) {
        this(HexUtil.fromHex(key));
    }

    public NetworkKey(byte[] key) {
        // The given array is kept, not copied, and the parameter is then reused as the plaintext
        // block.
        this.key = key;
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        try {
            key = new byte[16];
            Arrays.fill(key, (byte) 85);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, spec);
            this.encryptedKey = cipher.doFinal(key);
            Arrays.fill(key, (byte) -86);
            Cipher authCipher = Cipher.getInstance("AES/ECB/NoPadding");
            authCipher.init(1, spec);
            this.authKey = authCipher.doFinal(key);
        } catch (Exception e) {
            Log.e("haf", "Security key", e);
        }
    }

    public final byte[] getEncryptedKey() {
        return this.encryptedKey;
    }

    public final byte[] getAuthKey() {
        return this.authKey;
    }

    public final byte[] getKey() {
        return this.key;
    }

    public final String toHexString() {
        String s = "";
        // Each byte becomes two uppercase hex digits, so {0x0A, (byte) 0xFF} gives "0AFF".
        for (byte b : this.key) {
            s = s + String.format("%02X", Integer.valueOf(b & 255));
        }
        return s;
    }
}
