package com.qq.gdt.action.cache;

import java.io.IOException;

/**
 * A {@link StreamBuffer} for messages that arrive in chunks.
 */
public class ChunkBuffer<T extends CacheItem> extends StreamBuffer<T> {

	public ChunkBuffer(String name, Class<T> c) throws IOException {
		// Adds nothing; the serializability check and the stream come from StreamBuffer.
		super(name, c);
	}

}
