package app.fitness.core.model.response;

import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Common part of every API answer: "status" ("1" success, "0" failure), "message" and, for
 * paged lists, "last". The payload sits beside them in the subclasses.
 */
public class BaseResponse2 {

	public static final String STATUS_SUCCESS = "1";

	/**
	 * Status the server answers when the request's token is no longer valid.
	 */
	public static final String STATUS_TOKEN_INVALID = "-1";

	/**
	 * Null when missing, which counts as neither success nor token invalid.
	 */
	private String status;

	private String message;

	/**
	 * Defaults to false when missing, so hasMore then goes by the list size.
	 */
	private boolean last;

	/**
	 * Needed so JSON can build the answer before setting its fields.
	 */
	public BaseResponse2() {
	}

	public BaseResponse2(String status) {
		this.status = status;
	}

	public static boolean isSuccess(BaseResponse2 r) {
		return r != null && r.isSuccess();
	}

	public static boolean isTokenInvalid(BaseResponse2 r) {
		return r != null && STATUS_TOKEN_INVALID.equals(r.getStatus());
	}

	/**
	 * More pages follow unless the answer says it is the last one or came back shorter than a page.
	 */
	public static boolean hasMore(boolean isLast, Collection<?> list, int pageSize) {
		// Example: with page size 20, 20 items and not last gives true. 19 items, or a null list,
		// gives false.
		return !isLast && list != null && list.size() >= pageSize;
	}

	/**
	 * Kept out of JSON in both directions. It is derived from status.
	 */
	@JsonIgnore
	public boolean isSuccess() {
		// Any status but "1", including null and "0", is a failure.
		return STATUS_SUCCESS.equals(status);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

}
