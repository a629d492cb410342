package app.sets;

import java.util.NoSuchElementException;

/**
 * Iterator whose elements come from computeNext(), one call ahead of next(). computeNext() ends
 * the iteration by returning endOfData().
 */
public abstract class ComputingIterator extends UnmodifiableIterator {
    private boolean computed;
    private boolean done;
    private Object next;

    public abstract Object computeNext();

    public final Object endOfData() {
        done = true;
        return null;
    }

    @Override
    public final boolean hasNext() {
        if (!computed && !done) {
            next = computeNext();
            computed = !done;
        }
        return computed;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        computed = false;
        Object result = next;
        next = null;
        return result;
    }
}
