/*
 * Wraps a list of PartakeInfo as partakeInfos on BaseResponse2; the getter hands back the very
 * list the setter was given, without copying.
 */
package app.fitness.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.PartakeInfo;

import java.util.List;

public class PartakeInfosResponse extends BaseResponse2 {

	private List<PartakeInfo> partakeInfos;

	public List<PartakeInfo> getPartakeInfos() {
		return partakeInfos;
	}

	public void setPartakeInfos(List<PartakeInfo> partakeInfos) {
		this.partakeInfos = partakeInfos;
	}

}
