/*
 * Tests BufferCache.getBuffer, which hands out one StreamBuffer per group name and chunked flag. A
 * chunked request gives a ChunkBuffer, a plain one does not, and repeated requests return the same
 * instance. When construction fails, for an item class that is not Serializable or a null class,
 * it returns null and caches nothing for that group.
 */
package com.qq.gdt.action.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class BufferCacheTest {

    /**
     * Serializable as well as CacheItem; PlainItem lacks Serializable, and getBuffer returns null
     * for it.
     */
    static class Item implements CacheItem, Serializable {
    }

    static class PlainItem implements CacheItem {
    }

    @Test
    public void keepsOneBufferPerGroupAndKind() {
        StreamBuffer plain = BufferCache.getBuffer("g1", Item.class, false);
        StreamBuffer chunked = BufferCache.getBuffer("g1", Item.class, true);
        assertFalse(plain instanceof ChunkBuffer);
        assertTrue(chunked instanceof ChunkBuffer);
        assertSame(plain, BufferCache.getBuffer("g1", Item.class, false));
        assertSame(chunked, BufferCache.getBuffer("g1", Item.class, true));
        assertNotSame(plain, BufferCache.getBuffer("g2", Item.class, false));
    }

    @Test
    public void failedConstructionLeavesNoEntry() {
        assertNull(BufferCache.getBuffer("bad", PlainItem.class, false));
        assertNull(BufferCache.getBuffer("bad", null, true));
        // Group "bad" still yields buffers after the two failed calls, which shows a failure
        // leaves no null entry behind.
        assertNotNull(BufferCache.getBuffer("bad", Item.class, false));
        assertNotNull(BufferCache.getBuffer("bad", Item.class, true));
    }
}
