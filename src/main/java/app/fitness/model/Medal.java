/*
 * Holds a medal's id, reward url and got flag; the static isGot accepts a null medal and returns
 * false for it.
 */
package app.fitness.model;

/**
 * A medal; got is 1 once the user has earned it.
 */
public class Medal {

	private int id;

	private String rewardUrl;

	private int got;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRewardUrl() {
		return rewardUrl;
	}

	public void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}

	public int getGot() {
		return got;
	}

	public void setGot(int got) {
		this.got = got;
	}

	/**
	 * Only got == 1 counts; a null medal, or any other value such as 0 or 2, gives false.
	 */
	public static boolean isGot(Medal medal) {
		return medal != null && medal.getGot() == 1;
	}

}
