/*
 * Helpers for binary search over sorted primitive arrays and for picking array capacities that
 * grow in power-of-two steps, plus shared empty arrays that callers can use in place of new
 * zero-length ones.
 */
package util.collections;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Searches only the first size elements, which must be sorted ascending. Returns the match
     * index or ~insertionPoint; for [1,3,5] and 4: mid 1 (3<4) sets low 2, mid 2 (5>4) sets high
     * 1, and ~2 = -3 is returned.
     */
    public static final int binarySearchInts(int[] array, int size, int value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Same search over a long array, with the same ~insertionPoint result on a miss.
     */
    public static final int binarySearchLongs(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    public static final boolean objectsEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    // Smallest size of the form 2^n - 12 (n from 4 to 31) that holds the requested bytes
    public static final int idealByteArraySize(int need) {
        // need 20: shift 4 gives 4, shift 5 gives 20 and is returned; need 21 gets 52. At shift 31
        // the size is negative, so need itself is returned.
        int shift = 4;
        while (true) {
            int size = (1 << shift) - 12;
            if (size >= need) {
                return size;
            }
            if (shift == 31) {
                return need;
            }
            shift++;
        }
    }

    public static final int idealIntArraySize(int need) {
        // Converts to bytes, rounds up, then divides back: need 5 is 20 bytes, which stays 20 and
        // gives 5; need 6 is 24 bytes, which rounds to 52 and gives 13.
        return idealByteArraySize(need * 4) / 4;
    }

    public static final int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }
}
