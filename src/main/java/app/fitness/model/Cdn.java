package app.fitness.model;

/**
 * A video delivery line the user can pick: its name and host.
 */
public class Cdn {

	private String name;

	/**
	 * The name is what the user picks by; the host is where videos come from.
	 */
	private String host;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

}
