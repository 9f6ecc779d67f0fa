package app.fitness.model.response;

import app.fitness.core.model.TvDakaBean;
import app.fitness.core.model.response.BaseResponse2;

/**
 * The poster the TV shows now, with the training it stands for.
 */
public class CurrentPosterResponse extends BaseResponse2 {

	/**
	 * Null until set, so a response without a poster gives null here.
	 */
	private TvDakaBean tvDakaBean;

	public TvDakaBean getTvDakaBean() {
		return tvDakaBean;
	}

	public void setTvDakaBean(TvDakaBean tvDakaBean) {
		this.tvDakaBean = tvDakaBean;
	}

}
