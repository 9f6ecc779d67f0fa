/*
 * Holds just an int id for an info, which reads 0 when none is given.
 */
package app.fitness.model;

/**
 * An info article.
 */
public class Info {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
