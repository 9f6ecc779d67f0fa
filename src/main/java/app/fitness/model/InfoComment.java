/*
 * Extends GroupTopicComment with one int infoId, which reads 0 when unset; Comment in turn extends
 * this class.
 */
package app.fitness.model;

import app.client.core.model.GroupTopicComment;

/**
 * A comment on an info.
 */
public class InfoComment extends GroupTopicComment {

	private int infoId;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

}
