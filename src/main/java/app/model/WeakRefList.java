/*
 * An ArrayList of weak references that drops entries whose referent has been cleared: add purges
 * first, and contains and remove accept either a stored reference or its referent.
 */
package app.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class WeakRefList<T extends WeakReference> extends ArrayList<T> {

	public void purgeCleared() {
		try {
			// Walking backward means removing at x shifts no entry that has not been visited yet.
			for (int x = size() - 1; x >= 0; x--) {
				WeakReference ref = (WeakReference) get(x);
				if (ref.get() == null) {
					remove(x);
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean add(T ref) {
		purgeCleared();
		return super.add(ref);
	}

	@Override
	public boolean contains(Object obj) {
		// contains(null) reports whether any slot is null or holds a cleared reference.
		if (obj == null) {
			for (T o : this) {
				if (o == null || o.get() == null) {
					return true;
				}
			}
		} else {
			for (T o : this) {
				if (obj.equals(o)) {
					return true;
				} else if (obj.equals(o.get())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean containsAll(Collection<?> cls) {
		for (Object o : cls) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean remove(Object obj) {
		// When obj is not itself a stored reference, matching falls back to referent identity;
		// that pass also removes every cleared entry it meets and counts that as a removal.
		boolean r = super.remove(obj);
		if (!r) {
			try {
				for (int x = size() - 1; x >= 0; x--) {
					WeakReference ref = (WeakReference) get(x);
					if (ref.get() == null || ref.get() == obj) {
						remove(x);
						r = true;
					}
				}
			} catch (Exception ex) {
			}
		}
		return r;
	}

}
