package com.qq.gdt.action.cache;

/**
 * An item kept in a {@link StreamBuffer}. Buffers stream their items with Java serialization, so an
 * implementation must also be Serializable.
 */
public interface CacheItem {
}
