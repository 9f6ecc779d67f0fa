package app.fitness.model;

/**
 * One request parameter. Equality covers key, value and tag, so equal pairs collapse in a set
 * while a repeated key with another value (or tag) stays.
 */
public class NameValuePair<K, V> {

	private final K key;

	private final V value;

	private final String tag;

	/**
	 * The tag is left null here.
	 */
	public NameValuePair(K key, V value) {
		this(key, value, null);
	}

	public NameValuePair(K key, V value, String tag) {
		this.key = key;
		this.value = value;
		this.tag = tag;
	}

	public static <K, V> NameValuePair<K, V> newEntry(K key, V value) {
		return new NameValuePair<K, V>(key, value);
	}

	public static <K, V> NameValuePair<K, V> newEntry(K key, V value, String tag) {
		return new NameValuePair<K, V>(key, value, tag);
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NameValuePair)) {
			return false;
		}
		NameValuePair<?, ?> p = (NameValuePair<?, ?>) o;
		// Two pairs with the same key and value but another tag are not equal.
		return eq(key, p.key) && eq(value, p.value) && eq(tag, p.tag);
	}

	private static boolean eq(Object a, Object b) {
		// Null equals only null, so a pair with a null value still matches its twin.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal pairs hash alike; a null field counts as
		// 0.
		int h = key == null ? 0 : key.hashCode();
		h = 31 * h + (value == null ? 0 : value.hashCode());
		return 31 * h + (tag == null ? 0 : tag.hashCode());
	}
}
