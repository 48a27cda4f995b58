package com.qq.gdt.action.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Buffers items of one type as a Java object stream.
 */
public class StreamBuffer<T extends CacheItem> {

	final String name;
	final ObjectOutputStream out;

	/**
	 * @throws IOException
	 *             when the items of c cannot be serialized or the stream cannot be opened
	 * @throws NullPointerException
	 *             when c is null
	 */
	public StreamBuffer(String name, Class<T> c) throws IOException {
		// lookup returns null for a class that isn't Serializable, so a bad type fails here rather
		// than at the first write.
		if (ObjectStreamClass.lookup(c) == null) {
			throw new NotSerializableException(c.getName());
		}
		this.name = name;
		// The stream header is written at once into an in-memory buffer; nothing touches a file.
		this.out = new ObjectOutputStream(new ByteArrayOutputStream());
	}

}
