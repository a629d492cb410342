/*
 * Holds exactly one non-null element as an immutable set, answering size, contains, hashCode and
 * toString directly from that element.
 */
package app.sets;

import com.google.common.base.Preconditions;

import java.util.Iterator;

public final class SingletonSet extends BaseImmutableSet {
    public final transient Object element;

    public SingletonSet(final Object element) {
        // Rejects null, so element.equals in contains and element.hashCode never see null.
        this.element = Preconditions.checkNotNull(element);
    }

    @Override
    public UnmodifiableIterator readOnlyIterator() {
        return IteratorUtil.singletonIterator(element);
    }

    @Override
    public Iterator iterator() {
        return readOnlyIterator();
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean contains(final Object target) {
        return element.equals(target);
    }

    @Override
    public int copyIntoArray(final Object[] dest, final int offset) {
        // Writes the single element at offset and returns the next free index, offset + 1.
        dest[offset] = element;
        return offset + 1;
    }

    @Override
    public final int hashCode() {
        // For one element this equals the sum-of-hashes value that Sets.setHashCode gives.
        return element.hashCode();
    }

    @Override
    public String toString() {
        String elementToString = element.toString();
        return new StringBuilder(String.valueOf(elementToString).length() + 2).append('[').append(elementToString).append(']').toString();
    }
}
