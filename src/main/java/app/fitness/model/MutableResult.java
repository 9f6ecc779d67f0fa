package app.fitness.model;

/**
 * A value a callback fills in for its caller.
 */
public class MutableResult<T> {

	/**
	 * Null until a callback sets it, unless given to the constructor.
	 */
	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public MutableResult() {
	}

	public MutableResult(T value) {
		this.value = value;
	}

}
