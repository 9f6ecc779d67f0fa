/*
 * Describes one file to upload: its source path, an optional processed path, a size string, extra
 * data and a name, tagged with a random UUID made at construction. When the processed path is
 * blank it falls back to the source path, and a missing name is built from the config name, the
 * uuid and the source extension.
 */
package app.model;

import app.cache.config.AppConfigManager;
import app.fitness.model.BaseModel;

import java.util.UUID;

public class UploadMedia extends BaseModel {

	private String effectPath;

	private String extra;

	private String name;

	private String sizeUpload;

	private String srcPath;

	private String uuid;

	public UploadMedia() {
		uuid = UUID.randomUUID().toString();
	}

	public UploadMedia(String name) {
		this.name = name;
		this.uuid = UUID.randomUUID().toString();
	}

	public String getEffectPath() {
		// A whitespace-only effectPath counts as unset.
		if (effectPath == null || effectPath.trim().length() == 0) {
			return srcPath;
		}
		return effectPath;
	}

	public String getExtra() {
		return extra;
	}

	public String getName() {
		try {
			if (name == null || name.trim().length() == 0) {
				String ext = "";
				// The extension starts at the last dot of the whole path: /a/b.png gives ".png",
				// and a path with no dot gets ".jpg".
				if (srcPath.contains(".")) {
					ext = srcPath.substring(srcPath.lastIndexOf("."));
				} else {
					ext = ".jpg";
				}
				// The generated name is stored in the field, so later calls return the same value.
				name = AppConfigManager.getInstance().getConfig().getName() + uuid + ext;
			}
		} catch (Exception ex) {
		}
		// If srcPath is null or the config lookup throws, the exception is swallowed and the old
		// value, possibly null, comes back.
		return name;
	}

	public String getSizeUpload() {
		return sizeUpload;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public String getUuid() {
		return uuid;
	}

	public void setEffectPath(String effectPath) {
		this.effectPath = effectPath;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSizeUpload(String sizeUpload) {
		this.sizeUpload = sizeUpload;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
