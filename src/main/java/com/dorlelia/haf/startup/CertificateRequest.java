/*
 * Collects an encrypted blob that arrives in chunks, checks it and unpacks it. Each feed appends
 * bytes and advances offset and remaining. When remaining reaches zero, the whole buffer is
 * checked against the expected CRC32, decrypted with AES in CBC mode with PKCS5 padding using the
 * given key and IV, and split into typed records that the getters expose. The CRC is taken over
 * the encrypted bytes, before decryption. Getters return null for absent records and before the
 * data is complete.
 */
package com.dorlelia.haf.startup;

import com.dorlelia.haf.buffer.RingBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CertificateRequest {
	private int offset;
	private int size;
	/**
	 * Counts down from size, and completion is tested with equality, so the chunks must add up to
	 * exactly size. With size 100, feeds of 60 and 40 complete, while 60 and 50 leave -10 and
	 * never do.
	 */
	private int remaining;
	private int crc;
	private RingBuffer buffer;
	private byte[] key;
	private byte[] vector;
	
	private byte[] data1;
	private byte[] data2;
	private byte[] data3;
	private String strA;
	private String strB;
	private String strC;
	
	private Object userData;
	
	public CertificateRequest(int offset, int size, int crc, byte[] key, byte[] iv) {
		this.buffer = new RingBuffer(size);
		this.offset = offset;
		this.size = size;
		this.remaining = size;
		
		this.crc = crc;
		this.key = key;
		this.vector = iv;
	}
	
	public final void setUserData(Object userData) {
		this.userData = userData;
	}
	
	public final Object getUserData() {
		return userData;
	}
	
	public final boolean feed(byte[] buffer, int length) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		boolean done = false;
		this.buffer.write(buffer, length);
		this.remaining -= length;
		this.offset += length;
		
		if (this.remaining == 0) {
			done = true;
			byte[] payload = new byte[this.buffer.size()];
			this.buffer.peekAll(payload);
			
			CRC32 crc32 = new CRC32();
			crc32.update(payload);

			// getValue holds an unsigned 32-bit value in a long; the int cast keeps the low 32
			// bits so it can match a signed crc, e.g. 0xFFFFFFFF becomes -1.
			if (((int)crc32.getValue()) != crc) {
				throw new IOException("Invalid CRC :" + ((int)crc32.getValue()) + " != " + crc);
			} else {
				Cipher decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
				decrypt.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(vector));
				
				// do the decryption here
				payload = decrypt.doFinal(payload);
				parseBlocks(payload);
			}
		}
		
		return done;
	}
	
	public final int getOffset() {
		return offset;
	}
	
	public final int getRemaining() {
		return remaining;
	}

	/**
	 * Records are a signed 16-bit type, a signed 16-bit length and that many bytes, read
	 * big-endian as ByteBuffer does by default, until no bytes remain. Known types fill fields, a
	 * repeated type replaces the earlier value, and other types are skipped.
	 */
	private void parseBlocks(byte[] payload) throws IOException {
		ByteBuffer blob = ByteBuffer.allocate(payload.length);
		blob.put(payload);
		blob.flip();
		
		while (blob.remaining() > 0) {
			int type = blob.getShort();
			int length = blob.getShort();
			// Only lengths beyond the remaining bytes are rejected here; a negative length in an
			// unknown record is rejected below.
			if (length > blob.remaining()) {
				throw new IOException("Invalid format");
			} else {
				switch (type) {
				case -8176:
					data1 = new byte[length];
					blob.get(data1);
					break;
				case -8175:
					data2 = new byte[length];
					blob.get(data2);
					break;
				case -8174:
					data3 = new byte[length];
					blob.get(data3);
					break;
				case -8173:
					byte[] blob1 = new byte[length];
					blob.get(blob1);
					// Decoded as US-ASCII, unlike the UTF-8 strings that follow.
					this.strA = new String(blob1, "US-ASCII");
					break;
				case -8172:
					byte[] blob2 = new byte[length];
					blob.get(blob2);
					this.strB = new String(blob2, "UTF-8");
					break;
				case -8171:
					byte[] blob3 = new byte[length];
					blob.get(blob3);
					this.strC = new String(blob3, "UTF-8");
					break;
				default:
					if (length < 0) {
						throw new IOException("Invalid format");
					}
					blob.position(blob.position() + length);
					break;
				}
			}
		}
	}
	
	public final byte[] getBlock1() {
		return data1;
	}
	
	public final byte[] getBlock2() {
		return data2;
	}
	
	public final byte[] getBlock3() {
		return data3;
	}
	
	public final String getStringA() {
		return strA;
	}
	
	public final String getStringB() {
		return strB;
	}
	
	public final String getStringC() {
		return strC;
	}
}
