/*
 * Decides from a server version record whether the installed app should upgrade. needUpgrade
 * requires a record, a flavor match and an installed versionCode below version. needForceUpgrade
 * adds that the installed code is also below minVersion.
 */
package app.fitness.model;

import android.content.Context;
import com.talrizo.core.app.AppManager;

/**
 * The latest app version the server offers, for the flavors it names (all when none), and the
 * oldest version that may still run without upgrading.
 */
public class VersionInfo {

	private int version;
	private int minVersion;
	private String flavors;
	private String content;
	private String url;

	/**
	 * flavors is a comma list compared after trimming each part, so "a, b" matches flavor "b";
	 * null or blank flavors match every flavor.
	 */
	private static boolean isForFlavor(VersionInfo info, String flavor) {
		if (info.getFlavors() == null || info.getFlavors().trim().length() == 0) {
			return true;
		}
		for (String f : info.getFlavors().split(",")) {
			if (f.trim().equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the installed versionCode through the package manager; any exception gives 0, which is
	 * below every positive version and so reports an upgrade as needed.
	 */
	private static int currentVersion() {
		try {
			Context context = AppManager.getInstance().getAppContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean needUpgrade(VersionInfo info, String flavor) {
		return info != null && isForFlavor(info, flavor) && currentVersion() < info.getVersion();
	}

	/**
	 * With version 10 and minVersion 8, installed 7 gives 7 < 10 and 7 < 8, so a forced upgrade;
	 * installed 9 passes needUpgrade but fails 9 < 8, so the upgrade is only suggested.
	 */
	public static boolean needForceUpgrade(VersionInfo info, String flavor) {
		return needUpgrade(info, flavor) && currentVersion() < info.getMinVersion();
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public String getFlavors() {
		return flavors;
	}

	public void setFlavors(String flavors) {
		this.flavors = flavors;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
