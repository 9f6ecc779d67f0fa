/*
 * An answer carrying a list of MediaItem movements and two string lists, partCats and
 * instrumentCats, on top of the status, message and last flag from BaseResponse2.
 */
package app.fitness.base.model.response;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.MediaItem;
import java.util.List;

public class MovementsResponse extends BaseResponse2 {

	private List<MediaItem> movements;

	private List<String> partCats;

	private List<String> instrumentCats;

	public List<MediaItem> getMovements() {
		return movements;
	}

	public void setMovements(List<MediaItem> movements) {
		this.movements = movements;
	}

	public List<String> getPartCats() {
		return partCats;
	}

	public void setPartCats(List<String> partCats) {
		this.partCats = partCats;
	}

	public List<String> getInstrumentCats() {
		return instrumentCats;
	}

	public void setInstrumentCats(List<String> instrumentCats) {
		this.instrumentCats = instrumentCats;
	}

}
