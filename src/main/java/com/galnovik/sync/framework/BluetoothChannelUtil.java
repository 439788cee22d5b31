/*
 * Frames Java-serialized objects over a Bluetooth stream. write serializes the object into memory,
 * then sends a 4-byte length followed by the body in 8 KB slices. read takes the same length
 * prefix, reads exactly that many bytes and deserializes them, resolving only the classes in
 * PACK_CLASSES. Both ends must use this pair for the frames to line up.
 */
package com.galnovik.sync.framework;

import com.galnovik.sync.framework.internal.Memory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class BluetoothChannelUtil {

	/**
	 * Largest slice handed to one OutputStream.write call, 8 * 1024 = 8192 bytes.
	 */
	private static final int MAX_LEN = 8 * 1024;

	/** The classes the packs and their values are made of; a stream naming any other is refused. */
	private static final Set<String> PACK_CLASSES = new HashSet<String>(Arrays.asList(
			"com.galnovik.sync.framework.data.Pack", "com.galnovik.sync.framework.data.CmdPack",
			"com.galnovik.sync.framework.data.SyncKitPack", "com.galnovik.sync.framework.data.GattPack",
			"com.galnovik.sync.framework.ext.FileTranPack", "com.galnovik.sync.framework.ext.FilePack",
			"geak.sync.SyncData", "java.util.HashMap", "java.io.File", "java.lang.String", "java.lang.Number",
			"java.lang.Boolean", "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long",
			"java.lang.Float", "java.lang.Double", "java.lang.Character", "[B"));

	/**
	 * Copies up to count bytes from offset, clipped to the end of the buffer: with a 20000-byte
	 * buffer, offset 16384 and count 8192, it returns the last 3616 bytes.
	 */
	private static byte[] getBytes(final byte[] buffer, final int offset, final int count) {
		final int bufferLength = buffer.length;
		final int length = (offset + count > bufferLength) ? bufferLength - offset : count;
		final byte[] result = new byte[length];
		System.arraycopy(buffer, offset, result, 0, length);
		return result;
	}

	static Object read(final InputStream in) throws IOException, ClassNotFoundException {
		// The prefix was encoded by Memory.int2Bytes in write, so the two Memory methods must
		// agree on byte order.
		final int size = Memory.Bytes2Int(read(4, in), 0);
		Dump.d("fw", "read size over:" + size);
		final byte[] bodyBytes = read(size, in);
		final ByteArrayInputStream byteInput = new ByteArrayInputStream(bodyBytes);
		final ObjectInputStream objIn = new ObjectInputStream(byteInput) {
			@Override
			protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Every class descriptor in the stream passes through here, including those of
				// nested fields, so a frame naming an unlisted class fails with
				// InvalidClassException; a new pack type has to be added to PACK_CLASSES.
				if (!PACK_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "not a pack class");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(final String[] interfaces) throws IOException {
				// Dynamic proxy classes are refused outright because none are on the list.
				throw new InvalidClassException("proxy", "not a pack class");
			}
		};
		return objIn.readObject();
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than asked for. A return of 0 or -1
	 * (end of stream) throws a RuntimeException, which the readers' catch-all handlers treat as a
	 * dead link.
	 */
	private static byte[] read(final int size, final InputStream in) throws IOException {
		final byte[] bytes = new byte[size];
		int pos = 0;
		while (pos < size) {
			final int byteCount = in.read(bytes, pos, size - pos);
			if (byteCount > 0) {
				pos += byteCount;
			} else {
				Dump.d("fw", "byteCount <= 0, byteCount:" + byteCount);
				throw new RuntimeException("Read byteCount <= 0");
			}
		}
		return bytes;
	}

	static void write(final Object obj, final OutputStream out) throws IOException {
		final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		final ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
		objOut.writeObject(obj);
		final byte[] bytes = byteOut.toByteArray();
		Dump.d("fw", "write size:" + bytes.length);
		final byte[] size = new byte[4];
		// The body length goes first so the reader knows where this object ends and the next
		// begins.
		Memory.int2Bytes(size, 0, bytes.length);
		out.write(size);
		int pos = 0;
		while (pos < bytes.length) {
			final byte[] content = getBytes(bytes, pos, MAX_LEN);
			pos += content.length;
			out.write(content);
		}
		out.flush();
	}
}
