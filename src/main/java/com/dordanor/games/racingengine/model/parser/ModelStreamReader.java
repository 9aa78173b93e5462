/*
 * Decodes primitive values, vectors, arrays, float buffers and length-prefixed strings from a raw
 * model stream for the model loaders. Most multi-byte values are copied into a direct ByteBuffer
 * set to the platform's native byte order. readInt instead assembles four bytes as little-endian
 * by hand, and readString, readFloatBufferList and the loaders use it for every count and length.
 * Each readFully-based method blocks until all its bytes arrive and throws EOFException if the
 * stream ends first.
 */
package com.dordanor.games.racingengine.model.parser;

import com.dordanor.games.racingengine.math.Vec3;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public final class ModelStreamReader {

    /**
     * Fills the caller's vector in place and returns that same object, so callers can pass a
     * pooled or reused Vec3; twelve bytes are consumed as three floats x, y and z.
     */
    public static Vec3 readVector(final InputStream instream,
	    final Vec3 vec) throws IOException {
	final byte[] tempv = new byte[3 * 4];
	new DataInputStream(instream).readFully(tempv, 0, 3 * 4);
	final ByteBuffer temp = ByteBuffer.allocateDirect(3 * 4);
	temp.order(ByteOrder.nativeOrder());
	temp.put(tempv);
	// put leaves the position at the end of the data, so rewind is needed or the float view would
	// start past the data and be empty.
	final FloatBuffer buff = ((ByteBuffer) temp.rewind()).asFloatBuffer();
	buff.position(0);
	vec.x = buff.get(0);
	vec.y = buff.get(1);
	vec.z = buff.get(2);
	return vec;
    }

    /**
     * Reads size floats (size * 4 bytes) and returns them as a float view over a new direct
     * buffer, positioned at zero; size 3 consumes 12 bytes and gives a buffer of capacity 3.
     */
    public static FloatBuffer readFloatBuffer(final InputStream instream,
	    final int size) throws IOException {
	final byte[] tempv = new byte[size * 4];
	new DataInputStream(instream).readFully(tempv, 0, size * 4);
	final ByteBuffer temp = ByteBuffer.allocateDirect(size * 4);
	final FloatBuffer fbr;
	temp.order(ByteOrder.nativeOrder());
	temp.put(tempv);
	fbr = ((ByteBuffer) temp.rewind()).asFloatBuffer();
	fbr.position(0);
	return fbr;
    }

    // Reads float buffers, each prefixed by its size, until a size of -1.
    public static ArrayList<FloatBuffer> readFloatBufferList(InputStream instream) throws IOException {
	ArrayList<FloatBuffer> list = new ArrayList<FloatBuffer>();
	int size = ModelStreamReader.readInt(instream);
	while (size != -1) {
	    list.add(readFloatBuffer(instream, size));
	    size = ModelStreamReader.readInt(instream);
	}
	return list;

    }

    /**
     * An IOException is printed and thrown on.
     */
    public static float readFloat(final InputStream instream) throws IOException {
	final byte[] tempv = new byte[4];
	try {
	    new DataInputStream(instream).readFully(tempv, 0, 4);
	} catch (final IOException e) {
	    e.printStackTrace();
	    throw e;
	}
	final ByteBuffer tempc = ByteBuffer.allocateDirect(4);
	tempc.order(ByteOrder.nativeOrder());
	tempc.put(tempv);
	// The absolute getFloat(0) reads from index zero, so no rewind is needed here, unlike the
	// view-based readers.
	return tempc.getFloat(0);
    }

    /**
     * Consumes 4 * size bytes and fills a new int array of length size in native order; size 0
     * reads nothing and returns an empty array.
     */
    public static int[] readIntArray(final InputStream instream, int size) throws IOException {
	final byte[] tempv = new byte[4 * size];
	final int[] i = new int[size];
	new DataInputStream(instream).readFully(tempv, 0, tempv.length);
	final ByteBuffer buff = ByteBuffer.allocateDirect(tempv.length);
	buff.order(ByteOrder.nativeOrder());
	buff.put(tempv);
	IntBuffer ibufr = ((ByteBuffer) buff.rewind()).asIntBuffer();
	ibufr.position(0);
	ibufr.get(i);
	return i;
    }

    // Little-endian 32-bit integer.
    public static int readInt(final InputStream instream) throws IOException {
	// Each read() gives one byte; bytes b0..b3 become b0 + (b1 << 8) + (b2 << 16) + (b3 << 24), so
	// FF FF FF FF yields -1, the terminator readFloatBufferList looks for. At end of stream read()
	// returns -1, which the mask turns into 0xFF, so an exhausted stream also yields -1.
	int i = (instream.read() & 0xFF) + ((instream.read() & 0xFF) << 8)
		+ ((instream.read() & 0xFF) << 16)
		+ ((instream.read() & 0xFF) << 24);
	return i;
    }

    /**
     * Failure handling matches readFloat: the error is printed and thrown on.
     */
    public static long readLong(final InputStream instream) throws IOException {
	final byte[] tempv = new byte[8];
	try {
	    new DataInputStream(instream).readFully(tempv, 0, 8);
	} catch (final IOException e) {
	    e.printStackTrace();
	    throw e;
	}
	final ByteBuffer tempc = ByteBuffer.allocateDirect(8);
	tempc.order(ByteOrder.nativeOrder());
	tempc.put(tempv);
	return tempc.getLong(0);
    }

    // Length-prefixed string.
    public static String readString(final InputStream instream)
	    throws IOException {
	final StringBuffer str = new StringBuffer();
	final int len = readInt(instream);
	byte[] chars = new byte[len];
	new DataInputStream(instream).readFully(chars, 0, len);
	// new String(bytes, 0, len) decodes with the platform default charset; a length of 0 gives an
	// empty string.
	str.append(new String(chars, 0, len));
	return str.toString();
    }

}
