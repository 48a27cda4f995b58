package com.qq.gdt.action.cache;

import com.qq.gdt.action.util.Logger2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按组缓存 buffer 实例
 */
public class BufferCache {

	/**
	 * Keyed by group plus a "_c" or "_n" suffix, so one group can hold a chunked and a plain
	 * buffer side by side.
	 */
	private final static Map<String, StreamBuffer> buffers = new ConcurrentHashMap<String, StreamBuffer>();

	/**
	 * 获取指定 group 的缓存器，chunked 为 true 时使用 ChunkBuffer，否则使用 StreamBuffer。
	 * 构造失败时返回 null。
	 * 
	 * @param group
	 *            组名称
	 * @param c
	 *            group 下缓存对象的类型
	 * @param chunked
	 *            是否是分块消息
	 * @return StreamBuffer 或 ChunkBuffer 实例
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CacheItem> StreamBuffer getBuffer(String group, Class<T> c, boolean chunked) {
		String fullName = chunked ? (group + "_c") : (group + "_n");
		StreamBuffer buffer = buffers.get(fullName);
		if (buffer == null) {
			synchronized (BufferCache.class) {
				buffer = buffers.get(fullName);
				// Second check inside the lock keeps two threads from each constructing a buffer
				// for the same name.
				if (buffer == null) {
					try {
						if (chunked) {
							buffer = new ChunkBuffer<T>(fullName, c);
						} else {
							buffer = new StreamBuffer<T>(fullName, c);
						}
						// Only stored on success; a failed construction leaves no entry, so the
						// next call tries again.
						buffers.put(fullName, buffer);
					} catch (IOException e) {
						Logger2.error("construct buffer: " + fullName + " failed !", e);
					} catch (NullPointerException e) {
						Logger2.error("construct buffer: " + fullName + " failed !", e);
					}
				}
			}
		}
		// Null when construction threw IOException or NullPointerException.
		return buffer;
	}

}
