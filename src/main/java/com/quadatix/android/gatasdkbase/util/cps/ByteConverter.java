/*
 * Reads little-endian integers from byte arrays.
 */
package com.quadatix.android.gatasdkbase.util.cps;

/**
 * 小端字节序转换
 */
public class ByteConverter {

	public static int bytesToInt(byte[] bytes) {
		// Keeps only the low 32 bits of the long result.
		return (int) bytesToLong(bytes);
	}

	public static long bytesToLong(byte[] bytes) {
		long value = 0;
		// Runs from the last byte used down to bytes[0], so bytes[0] ends up lowest. For example,
		// {0x01, 0x02} gives 0x0201 = 513. Bytes after the eighth are ignored.
		for (int i = Math.min(bytes.length, 8) - 1; i >= 0; i--) {
			value = (value << 8) | (bytes[i] & 0xff);
		}
		return value;
	}
}
