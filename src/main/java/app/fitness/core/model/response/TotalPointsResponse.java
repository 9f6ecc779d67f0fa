/*
 * A response that adds a single long total of points to the fields BaseResponse2 carries.
 */
package app.fitness.core.model.response;

public class TotalPointsResponse extends BaseResponse2 {

	private long totalPoints;

	public long getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(long totalPoints) {
		this.totalPoints = totalPoints;
	}

}
