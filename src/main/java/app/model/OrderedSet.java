/*
 * Keeps elements in an ArrayList for position and order, with a HashSet beside it for fast
 * membership tests. add and add at an index keep each element at most once: plain add ignores an
 * element already present, while add at an index moves it. Mutators update both structures while
 * holding the instance monitor. contains, size and isEmpty read the set; get, iteration, sorting
 * and toArray read the list.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * a set and list which provide you with random access and rapid location
 * 
 */
public class OrderedSet<T> implements Collection<T> {

	/**
	 * list
	 */
	private ArrayList<T> list = new ArrayList();

	/**
	 * set
	 */
	private HashSet<T> set = new HashSet();

	public OrderedSet() {
	}

	public OrderedSet(Collection<T> cls) {
		if (cls != null) {
			addAll(cls);
		}
	}

	/**
	 * Null entries are skipped here, whereas the Collection constructor and addAll pass nulls
	 * straight to add.
	 */
	public OrderedSet(T... a) {
		if (a != null && a.length > 0) {
			for (T x : a) {
				if (x != null) {
					add(x);
				}
			}
		}
	}

	/**
	 * An index outside 0..size-1 gives false instead of an exception.
	 */
	public synchronized boolean removeAt(int index) {
		try {
			if (index >= 0 && index < list.size()) {
				T x = list.remove(index);
				set.remove(x);
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * An element already present is removed first, so index counts positions after that removal.
	 * An index past the end appends and a negative one inserts at the front: add(-3, x) on [a,b]
	 * gives [x,a,b].
	 */
	public void add(int index, T x) {
		if (contains(x)) {
			remove(x);
		}

		synchronized (this) {
			set.add(x);
			if (index >= list.size()) {
				list.add(x);
			} else if (index < 0) {
				list.add(0, x);
			} else {
				list.add(index, x);
			}
		}
	}

	@Override
	public boolean add(T x) {
		synchronized (this) {
			// Returns true whether or not x was actually added.
			if (!set.contains(x)) {
				set.add(x);
				list.add(x);
			}
			return true;
		}
	}

	public void addAll(int index, Collection<T> cls) {
		if (cls != null) {
			synchronized (this) {
				List<T> copy = new ArrayList(cls);
				// Inserting backward at the same index keeps the batch in its own order: adding
				// [a,b] at 0 to [c] gives [b,c], then [a,b,c].
				for (int x = copy.size() - 1; x >= 0; x--) {
					add(index, copy.get(x));
				}
			}
		}
	}

	@Override
	public boolean addAll(Collection<? extends T> cls) {
		if (cls != null) {
			for (T o : cls) {
				add(o);
			}
		}
		return true;
	}

	@Override
	public synchronized void clear() {
		list.clear();
		set.clear();
	}

	@Override
	public synchronized boolean contains(Object obj) {
		return set.contains(obj);
	}

	@Override
	public synchronized boolean containsAll(Collection<?> cls) {
		return set.containsAll(cls);
	}

	public T get(int index) {
		synchronized (this) {
			if (index >= 0 && index < list.size()) {
				return list.get(index);
			}
		}

		return null;
	}

	/**
	 * Linear scan matching by identity or equals; a null or absent x gives -1.
	 */
	public int getIndex(T x) {
		if (x != null) {
			synchronized (this) {
				for (int z = 0; z < list.size(); z++) {
					T cur = list.get(z);
					if (cur != null && (cur == x || cur.equals(x))) {
						return z;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * collection of the elements retain not in this set
	 */
	public Collection<T> getUnRetains(Collection<? extends T> col) {
		// Keeps the input's order and any repeats it contains.
		List<T> result = new ArrayList();
		if (col != null) {
			for (T obj : col) {
				if (!contains(obj)) {
					result.add(obj);
				}
			}
		}
		return result;
	}

	@Override
	public synchronized boolean isEmpty() {
		return set.isEmpty();
	}

	@NonNull
	@Override
	public synchronized Iterator<T> iterator() {
		// The iterator walks the live list, not a copy, and only its remove takes the lock, so
		// hasNext and next run outside the monitor.
		final Iterator<T> it = list.iterator();
		return new Iterator<T>() {
			private T last;

			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public T next() {
				last = it.next();
				return last;
			}

			@Override
			public void remove() {
				synchronized (OrderedSet.this) {
					it.remove();
					// last is the element most recently returned by next, so the set loses the
					// same element that the list just dropped.
					set.remove(last);
				}
			}
		};
	}

	@Override
	public synchronized boolean remove(Object obj) {
		set.remove(obj);
		list.remove(obj);
		return true;
	}

	@Override
	public synchronized boolean removeAll(Collection<?> cls) {
		set.removeAll(cls);
		list.removeAll(cls);
		return true;
	}

	@Override
	public synchronized boolean retainAll(Collection<?> cls) {
		list.retainAll(cls);
		return set.retainAll(cls);
	}

	public void set(int index, T x) {
		synchronized (this) {
			// An out-of-range index is ignored with no error.
			if (index >= 0 && index < list.size()) {
				T o = list.get(index);
				set.remove(o);
				set.add(x);
				list.set(index, x);
			}
		}
	}

	@Override
	public synchronized int size() {
		// Counts come from the set and match the list length while both stay in step.
		return set.size();
	}

	public synchronized void sort(Comparator<T> c) {
		// Only the list is reordered; the set has no order to update.
		Collections.sort(list, c);
	}

	@NonNull
	@Override
	public synchronized Object[] toArray() {
		return list.toArray();
	}

	@NonNull
	@Override
	public synchronized <T> T[] toArray(T[] array) {
		return list.toArray(array);
	}

}
