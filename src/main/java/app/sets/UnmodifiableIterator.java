/*
 * Abstract Iterator base type with no members of its own, returned by the set views.
 */
package app.sets;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
}
