package com.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Ordered list of int, float and String values exchanged with the native engine.
 * Bytes: an int count, then per value a type tag byte (TYPE_INT, TYPE_FLOAT, TYPE_STRING)
 * followed by the int, the float, or an int length and the UTF-8 bytes of the String.
 */
public class CVarList {
	private static final byte TYPE_INT = 1;
	private static final byte TYPE_FLOAT = 2;
	private static final byte TYPE_STRING = 3;

	private final ArrayList<Object> values = new ArrayList<Object>();

	public void addInt(int value) {
		values.add(value);
	}

	public void addFloat(float value) {
		values.add(value);
	}

	public void addString(String value) {
		values.add(value == null ? "" : value);
	}

	public int getInt(int index) {
		return (Integer) values.get(index);
	}

	public float getFloat(int index) {
		return (Float) values.get(index);
	}

	public String getString(int index) {
		return (String) values.get(index);
	}

	public int size() {
		return values.size();
	}

	@Override
	public String toString() {
		return values.toString();
	}

	/** A null list encodes as an empty one. */
	public static byte[] encodeByteArray(CVarList list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int count = list == null ? 0 : list.size();
		out.writeInt(count);
		for (int i = 0; i < count; i++) {
			Object value = list.values.get(i);
			if (value instanceof Integer) {
				out.writeByte(TYPE_INT);
				out.writeInt((Integer) value);
			} else if (value instanceof Float) {
				out.writeByte(TYPE_FLOAT);
				out.writeFloat((Float) value);
			} else {
				byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
				out.writeByte(TYPE_STRING);
				out.writeInt(text.length);
				out.write(text);
			}
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** Null or empty bytes decode as an empty list. */
	public static CVarList decodeByteArray(byte[] data) throws IOException {
		CVarList list = new CVarList();
		if (data == null || data.length == 0) {
			return list;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			byte type = in.readByte();
			if (type == TYPE_INT) {
				list.addInt(in.readInt());
			} else if (type == TYPE_FLOAT) {
				list.addFloat(in.readFloat());
			} else if (type == TYPE_STRING) {
				byte[] text = new byte[in.readInt()];
				in.readFully(text);
				list.addString(new String(text, StandardCharsets.UTF_8));
			} else {
				throw new IOException("unknown CVarList type " + type);
			}
		}
		return list;
	}
}
