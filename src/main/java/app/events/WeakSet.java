/*
 * Set backed by a WeakHashMap whose keys are the members and whose values are WeakReferences to
 * them, so the map holds no strong reference to any member. An entry can disappear once its member
 * is collected elsewhere. Membership, removal and size go through the keys, while the iterator
 * walks the values and unwraps each reference.
 */
package app.events;

import kotlin.collections.AbstractIterator;

import java.lang.ref.WeakReference;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.WeakHashMap;

public class WeakSet extends AbstractSet {
	private final WeakHashMap map = new WeakHashMap();

	// the value is only weakly held; the iterator unwraps it
	public void addWeakReference(Object object) {
		map.put(object, new WeakReference(object));
	}

	@Override
	public boolean add(Object e) {
		// Returns false when the element was already present, though its stored reference is still
		// replaced.
		return map.put(e, new WeakReference(e)) == null;
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	@Override
	public Iterator iterator() {
		final Iterator values = map.values().iterator();
		return new AbstractIterator() {
			@Override
			protected void computeNext() {
				if (values.hasNext()) {
					Object next = values.next();
					if(next instanceof WeakReference) {
						next = ((WeakReference)next).get();
					}

					setNext(next);
				} else {
					done();
				}
			}
		};
	}

	@Override
	public boolean remove(Object o) {
		return map.remove(o) != null;
	}

	@Override
	public boolean retainAll(Collection collection) {
		return super.retainAll(collection);
	}

	@Override
	public int size() {
		return map.size();
	}
}
