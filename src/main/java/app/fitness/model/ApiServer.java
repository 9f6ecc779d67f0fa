package app.fitness.model;

/**
 * The API server entry of the system config.
 */
public class ApiServer {

	/**
	 * The server's name as given in the system config.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
