/*
 * Provides set helpers: equality and a hash code built from the elements, and union, which returns
 * a read-only view over two sets. The view keeps no copy. Its contains, size, isEmpty and
 * iteration read both sets on each call, so later changes to either set show through. SetView
 * blocks every mutating method, so views can't be altered through it.
 */
package app.sets;

import com.google.common.base.Preconditions;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class Sets {

    
    /**
     * The two are equal when the sizes match and set contains every element of object; an object
     * that is not a Set gives false.
     */
    public static boolean setEquals(final Set set, final Object object) {
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            final Set that = (Set) object;
            try {
                // containsAll can throw on null or foreign-typed elements for some sets; either
                // exception is treated as not equal.
                return set.size() == that.size() && set.containsAll(that);
            } catch (final NullPointerException | ClassCastException ignored) {
                return false;
            }
        } 
        return false;
    }

    
    
    public static int setHashCode(final Set set) {
        int hashCode = 0;
        for (final Object o : set) {
            // Sums element hashes, with null counting as 0, and lets int overflow wrap; elements
            // hashing to 3 and 5 give 8.
            hashCode += o != null ? o.hashCode() : 0;
            hashCode = ~~hashCode;
        }
        return hashCode;
    }
    
    
    
    
    public static SetView union(
            final Set set1, final Set set2) {
        // Both sets are checked up front, so a null fails here and not on the first call to the
        // view.
        Preconditions.checkNotNull(set1, "set1");
        Preconditions.checkNotNull(set2, "set2");

        return new SetView() {
            @Override
            public boolean contains(final Object object) {
                return set1.contains(object) || set2.contains(object);
            }

            @Override
            public UnmodifiableIterator createIterator() {
                return new ComputingIterator() {
                    final Iterator itr1 = set1.iterator();
                    final Iterator itr2 = set2.iterator();

                    @Override
                    public Object computeNext() {
                        // Every element of set1 comes first, then only the set2 elements that set1
                        // lacks, so no element repeats.
                        if (itr1.hasNext()) {
                            return itr1.next();
                        }
                        // Elements of set2 that set1 already holds were returned above.
                        while (itr2.hasNext()) {
                            final Object e = itr2.next();
                            if (!set1.contains(e)) {
                                return e;
                            }
                        }
                        return endOfData();
                    }
                };
            }

            @Override
            public Iterator iterator() {
                return createIterator();
            }

            @Override
            public boolean isEmpty() {
                return set1.isEmpty() && set2.isEmpty();
            }

            @Override
            public int size() {
                // Counts set1 plus each set2 element missing from set1; for {a,b} and {b,c} this
                // gives 2 + 1 = 3.
                int size = set1.size();
                for (final Object o : set2) {
                    if (!set1.contains(o)) {
                        size++;
                    }
                }
                return size;
            }
        };
    }
    
    
    
    
    
    /**
     * Read-only set view: add, remove, clear and the bulk mutators are final and always throw
     * UnsupportedOperationException.
     */
    public static abstract class SetView extends AbstractSet {
        
        
        @Override
        public final boolean add(final Object e) {
            throw new UnsupportedOperationException();
        }

        
        @Override
        public final boolean remove(final Object object) {
            throw new UnsupportedOperationException();
        }

        
        @Override
        public final void clear() {
            throw new UnsupportedOperationException();
        }

        /**
         * Subclasses supply the iterator; the union view returns it from iterator().
         */
        public abstract UnmodifiableIterator createIterator();

        
        @Override
        public final boolean addAll(final Collection newElements) {
            throw new UnsupportedOperationException();
        }

        
        @Override
        public final boolean removeAll(final Collection oldElements) {
            throw new UnsupportedOperationException();
        }

        
        @Override
        public final boolean retainAll(final Collection elementsToKeep) {
            throw new UnsupportedOperationException();
        }
    }

}
