/*
 * Builds an UnmodifiableIterator over one element, which may be null.
 */
package app.sets;

import java.util.NoSuchElementException;

public abstract class IteratorUtil {

    /** An iterator that yields the element once. */
    public static UnmodifiableIterator singletonIterator(final Object element) {
        return new UnmodifiableIterator() {
            boolean done;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public Object next() {
                // The done flag is set on the first call, so a second next() throws.
                if (done) {
                    throw new NoSuchElementException();
                }
                done = true;
                return element;
            }
        };
    }
}
