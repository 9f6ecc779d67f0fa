package app.fitness.model.device;

import java.util.List;

/**
 * Models of one brand that get (white list) or do not get (black list) a feature.
 */
public class DeviceRule {

	private String brand;

	/**
	 * Models that get the feature; null when never set.
	 */
	private List<String> modelsWhiteList;

	/**
	 * Models that do not get the feature; null when never set.
	 */
	private List<String> modelsBlackList;

	public String getBrand() {
		return brand;
	}

	/**
	 * Null until set; no setter here checks the brand's value.
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	public List<String> getModelsWhiteList() {
		return modelsWhiteList;
	}

	public void setModelsWhiteList(List<String> modelsWhiteList) {
		this.modelsWhiteList = modelsWhiteList;
	}

	public List<String> getModelsBlackList() {
		return modelsBlackList;
	}

	public void setModelsBlackList(List<String> modelsBlackList) {
		this.modelsBlackList = modelsBlackList;
	}

}
