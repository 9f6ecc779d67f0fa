/*
 * Wraps a list of Comment on BaseResponse2; the list is stored and returned as is.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Comment;
import java.util.List;

public class CommentsResponse extends BaseResponse2 {

	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

}
