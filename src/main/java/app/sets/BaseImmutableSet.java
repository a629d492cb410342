package app.sets;

import java.util.AbstractSet;

/**
 * Base of the read-only sets. AbstractSet already refuses add, and the iterators handed out are
 * UnmodifiableIterators, so nothing removes through them either.
 */
public abstract class BaseImmutableSet extends AbstractSet {

    public abstract UnmodifiableIterator readOnlyIterator();

    /** Copies the elements into dest from offset on, and returns the index after the last one. */
    public abstract int copyIntoArray(Object[] dest, int offset);
}
