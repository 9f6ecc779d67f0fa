package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

/**
 * The rating the user last gave a structured training's feed.
 */
public class StCommentHint extends BaseResponse2 {

	/**
	 * Zero when never set, so a missing rating reads as 0.
	 */
	private int lastRating;

	public int getLastRating() {
		return lastRating;
	}

	public void setLastRating(int lastRating) {
		this.lastRating = lastRating;
	}

}
