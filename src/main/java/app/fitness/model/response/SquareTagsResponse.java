/*
 * Wraps a list of plain strings as tags on BaseResponse2, null until set.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class SquareTagsResponse extends BaseResponse2 {

	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

}
