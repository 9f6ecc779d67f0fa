package app.fitness.model.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Values kept in order under their keys; saved and loaded as JSON.
 */
public class KeyedCache<K, V> {

	private LinkedHashMap<K, V> entries = new LinkedHashMap<K, V>();

	/**
	 * Hands out the live map, so changes made through it do not take this lock.
	 */
	public synchronized LinkedHashMap<K, V> getEntries() {
		return entries;
	}

	public synchronized void setEntries(LinkedHashMap<K, V> entries) {
		// Null becomes an empty map, so the other methods never meet a null map.
		this.entries = entries != null ? entries : new LinkedHashMap<K, V>();
	}

	public synchronized V get(K key) {
		return entries.get(key);
	}

	/**
	 * A new key goes last; a known key keeps its place and takes the new value.
	 */
	public synchronized void put(K key, V value) {
		entries.put(key, value);
	}

	/**
	 * Puts the value at index (0 is first), moving the key there if it was already kept.
	 */
	public synchronized void put(int index, K key, V value) {
		// Removing first makes a kept key move, not appear twice or stay in its old place.
		entries.remove(key);
		LinkedHashMap<K, V> moved = new LinkedHashMap<K, V>();
		int i = 0;
		for (Map.Entry<K, V> e : entries.entrySet()) {
			// With keys a, b, c and index 1, the result is a, key, b, c. An index at or past the
			// size puts the key last.
			if (i++ == index) {
				moved.put(key, value);
			}
			moved.put(e.getKey(), e.getValue());
		}
		if (!moved.containsKey(key)) {
			moved.put(key, value);
		}
		entries = moved;
	}

	public synchronized V remove(K key) {
		return entries.remove(key);
	}

	public synchronized void clear() {
		entries.clear();
	}

	/**
	 * Takes over the other cache's keys and values, in its order.
	 */
	public synchronized void set(KeyedCache<K, V> other) {
		// Copies the other map, so later changes to either cache do not show in the other.
		entries = new LinkedHashMap<K, V>(other.getEntries());
	}

	@JsonIgnore
	public synchronized List<V> getValues() {
		// A copy, so the caller may iterate it while the cache changes.
		return new ArrayList<V>(entries.values());
	}

}
