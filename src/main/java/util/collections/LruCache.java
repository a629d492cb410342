/*
 * Thin map wrapper kept in access order: get and put move an entry to the end, so entries()
 * iterates from least to most recently used. Keys and values are checked for null before they
 * reach the map.
 */
package util.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Set;

public final class LruCache {
    public final LinkedHashMap map;

    public LruCache(int initialCapacity, float loadFactor) {
        // The third argument true selects access order rather than insertion order.
        this.map = new LinkedHashMap(initialCapacity, loadFactor, true);
    }

    public final Object get(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.get(key);
    }

    /**
     * Returns the map's live entry view, so removing through it changes the cache.
     */
    public final Set entries() {
        Set set = this.map.entrySet();
        Intrinsics.checkNotNullExpressionValue(set, "map.entries");
        return set;
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Object put(Object key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Returns the previous value for the key, or null if there was none.
        return this.map.put(key, value);
    }

    public final Object remove(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.remove(key);
    }
}
