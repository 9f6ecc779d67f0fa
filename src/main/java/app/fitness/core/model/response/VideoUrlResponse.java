/*
 * A response carrying one string in data, read back through getData.
 */
package app.fitness.core.model.response;

public class VideoUrlResponse extends BaseResponse2 {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
