/*
 * Wraps a list of Info as infos on BaseResponse2, stored without copy or check.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.Info;
import java.util.List;

public class InfoListResponse extends BaseResponse2 {

	private List<Info> infos;

	public List<Info> getInfos() {
		return infos;
	}

	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}

}
