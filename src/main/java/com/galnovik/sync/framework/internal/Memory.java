/*
 * Converts between an int and four big-endian bytes at a given offset. The caller must supply at
 * least offset plus four bytes.
 */
package com.galnovik.sync.framework.internal;

/**
 * 内存操作工具类
 * 
 */
public class Memory {

	// big-endian: bytes[offset] is the most significant byte
	public static int Bytes2Int(byte[] bytes, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			// Masking with 0xFF keeps a negative byte from sign-extending before the shift.
			value += (bytes[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}

	public static void int2Bytes(byte[] dest, int offset, int value) {
		dest[offset++] = (byte) ((value >> 24) & 0xFF);
		dest[offset++] = (byte) ((value >> 16) & 0xFF);
		dest[offset++] = (byte) ((value >> 8) & 0xFF);
		dest[offset++] = (byte) ((value >> 0) & 0xFF);
	}
}
