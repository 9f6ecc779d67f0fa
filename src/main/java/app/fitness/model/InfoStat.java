/*
 * Holds the counts for one info, keyed by a boxed infoId that may be null. The three counters are
 * ints that default to 0, and nothing here keeps them in step with any list of comments or
 * favourites.
 */
package app.fitness.model;

/**
 * The counts of an info.
 */
public class InfoStat {

	private Integer infoId;

	private int commentCount;

	private int favCount;

	private int praiseCount;

	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

}
