package app.fitness.model;

import app.fitness.core.model.response.BaseResponse2;
import java.util.Map;

/**
 * The system config answer: named values, each a string (some hold JSON).
 */
public class ConfigData extends BaseResponse2 {

	/**
	 * Every value is a string; a reader must parse the ones that hold JSON.
	 */
	private Map<String,String> configs;

	public Map<String,String> getConfigs() {
		return configs;
	}

	public void setConfigs(Map<String,String> configs) {
		this.configs = configs;
	}

}
