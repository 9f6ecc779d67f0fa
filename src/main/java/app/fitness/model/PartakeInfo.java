package app.fitness.model;

/**
 * An info the user took part in.
 */
public class PartakeInfo {

	/**
	 * A primitive, so an unset id reads 0.
	 */
	private int infoId;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

}
