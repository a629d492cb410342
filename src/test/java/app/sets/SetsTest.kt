/*
 * Tests Sets.union, setEquals, setHashCode and SingletonSet against the java.util Set contract.
 * The helpers at the end check which exception a block throws.
 */
package app.sets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SetsTest {

    @Test
    fun unionIsALiveReadOnlyViewOfBothSets() {
        val first = linkedSetOf<Any>("a", "b")
        val second = linkedSetOf<Any>("b", "c")
        val union = Sets.union(first, second)

        // Iteration gives the first set's elements, then the second set's elements not yet seen,
        // so the shared "b" counts once and the size is 3.
        assertEquals(listOf("a", "b", "c"), union.toList())
        assertEquals(3, union.size)
        // The union is a view, not a copy: an element added to second shows up in it.
        second.add("d")
        assertTrue(union.contains("d"))
        assertEquals(listOf("a", "b", "c", "d"), union.toList())
        assertEquals(setOf("a", "b", "c", "d"), union)
        assertFalse(Sets.union(emptySet<Any>(), emptySet<Any>()).iterator().hasNext())
        expectUnsupported { union.add("e") }
        expectUnsupported { union.remove("a") }
        expectUnsupported { union.clear() }
    }

    @Test
    fun setEqualsComparesSizeAndContents() {
        val set = setOf("a", "b")
        assertTrue(Sets.setEquals(set, set))
        assertTrue(Sets.setEquals(set, linkedSetOf("b", "a")))
        assertFalse(Sets.setEquals(set, setOf("a")))
        assertFalse(Sets.setEquals(set, setOf("a", "c")))
        assertFalse(Sets.setEquals(set, listOf("a", "b")))
        // containsAll throwing counts as not equal
        assertFalse(Sets.setEquals(sortedSetOf("a", "b"), setOf(1, 2)))
    }

    @Test
    fun setHashCodeSumsElementHashesWithNullAsZero() {
        assertEquals("a".hashCode() + "b".hashCode(), Sets.setHashCode(setOf("a", null, "b")))
        // Element order doesn't matter: the sum matches Kotlin's own set hash code.
        assertEquals(setOf("x", "y").hashCode(), Sets.setHashCode(linkedSetOf("y", "x")))
    }

    @Test
    fun singletonSetHoldsOneElement() {
        val set = SingletonSet("a")
        assertEquals(listOf("a"), set.toList())
        assertEquals(setOf("a"), set)
        assertEquals(setOf("a").hashCode(), set.hashCode())
        assertTrue(set.contains("a"))
        assertFalse(set.contains("b"))
        assertEquals("[a]", set.toString())
        val dest = arrayOfNulls<Any>(3)
        // Copying starts at index 1 and returns 2, the index after the one element written.
        assertEquals(2, set.copyIntoArray(dest, 1))
        assertEquals("a", dest[1])
        expectUnsupported { set.add("b") }
        expectUnsupported { set.iterator().apply { next() }.remove() }
        expectThrows<NullPointerException> { SingletonSet(null) }
    }
}

/**
 * Reified so that the is-check runs against the real exception type. A different throwable is
 * wrapped in an AssertionError with it as the cause, and a block that throws nothing fails too.
 */
inline fun <reified T : Throwable> expectThrows(block: () -> Unit): T {
    try {
        block()
    } catch (e: Throwable) {
        if (e is T) return e
        throw AssertionError("expected ${T::class.java.simpleName} but got $e", e)
    }
    throw AssertionError("expected ${T::class.java.simpleName}")
}

fun expectUnsupported(block: () -> Unit) {
    expectThrows<UnsupportedOperationException>(block)
}
