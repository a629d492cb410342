/*
 * Checks ArrayUtils' binary searches and ideal array sizes, and the access order that LruCache
 * iterates in.
 */
package util.collections

import org.junit.Assert.assertEquals
import org.junit.Test

class CollectionsTest {

    @Test
    fun binarySearchFindsOrGivesInsertionPoint() {
        val ints = intArrayOf(1, 3, 5, 99)
        // A hit returns its index; a miss returns minus the insertion point minus one. For
        // example, 4 would go at index 2, giving -3, and 0 gives -1. 99 lies past the first three
        // elements, so its insertion point is 3 and the result is -4.
        assertEquals(1, ArrayUtils.binarySearchInts(ints, 3, 3))
        assertEquals(-3, ArrayUtils.binarySearchInts(ints, 3, 4))
        assertEquals(-1, ArrayUtils.binarySearchInts(ints, 3, 0))
        // only the first size elements are searched
        assertEquals(-4, ArrayUtils.binarySearchInts(ints, 3, 99))
        val longs = longArrayOf(2, 4, 6)
        assertEquals(2, ArrayUtils.binarySearchLongs(longs, 3, 6))
        assertEquals(-4, ArrayUtils.binarySearchLongs(longs, 3, 7))
    }

    @Test
    fun idealSizesRoundUpToPowerOfTwoLessTwelveBytes() {
        // Sizes round up so that the size plus 12 bytes is a power of two. 1 needs 16 bytes,
        // giving 4; 20 fits 32 exactly; 21 needs 64, giving 52. Three ints take 12 bytes, rounded
        // to 20, which hold 5 ints. Three longs take 24 bytes, rounded to 52, which hold 6 longs.
        // A size too large to round comes back unchanged.
        assertEquals(4, ArrayUtils.idealByteArraySize(1))
        assertEquals(20, ArrayUtils.idealByteArraySize(20))
        assertEquals(52, ArrayUtils.idealByteArraySize(21))
        assertEquals(5, ArrayUtils.idealIntArraySize(3))
        assertEquals(6, ArrayUtils.idealLongArraySize(3))
        assertEquals(Int.MAX_VALUE, ArrayUtils.idealByteArraySize(Int.MAX_VALUE))
    }

    @Test
    fun lruCacheIteratesLeastRecentlyUsedFirst() {
        val cache = LruCache(4, 0.75f)
        cache.put("a", 1)
        cache.put("b", 2)
        cache.put("c", 3)
        // Reading a moves it to the most recently used end, behind b and c.
        assertEquals(1, cache.get("a"))
        assertEquals(listOf("b", "c", "a"), cache.entries().map { (it as Map.Entry<*, *>).key })
        assertEquals(2, cache.remove("b"))
        assertEquals(listOf("c", "a"), cache.entries().map { (it as Map.Entry<*, *>).key })
        // Null values are refused with a NullPointerException.
        app.sets.expectThrows<NullPointerException> { cache.put("d", null) }
    }
}
