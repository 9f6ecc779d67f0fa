/*
 * Holds one video read from JSON, plus two helpers. findSuitablePhoto picks a cover from the
 * photos map by aspect ratio and falls back to photo. getVideoInfos sums a list of videos into a
 * count and a total of their time fields.
 */
package app.fitness.model;

import java.util.List;
import java.util.Map;

/**
 * A video: what it shows, its length, energy and difficulty, and where it is played or downloaded
 * from.
 */
public class DownloadTask {

	private Integer id;

	private String title;

	private String photo;

	private Map<String,String> photos;

	private int time;

	private Integer kcal;

	private float difficulty;

	private String instrument;

	private String url;

	private String hdUrl;

	private String file;

	private Double fileSize;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Map<String,String> getPhotos() {
		return photos;
	}

	public void setPhotos(Map<String,String> photos) {
		this.photos = photos;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public Integer getKcal() {
		return kcal;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

	public float getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(float difficulty) {
		this.difficulty = difficulty;
	}

	public String getInstrument() {
		return instrument;
	}

	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHdUrl() {
		return hdUrl;
	}

	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public Double getFileSize() {
		return fileSize;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Photos are keyed by their width/height ratio ("1.82"); the one nearest the wanted ratio is
	 * used, and the plain photo when there are none.
	 */
	public String findSuitablePhoto(float ratio) {
		String found = photo;
		// best starts at Float.MAX_VALUE, so any finite difference replaces it. The strict < keeps
		// the first of two equally close keys in the map's iteration order. For example, keys
		// "1.0" and "1.78" with ratio 1.7 give differences 0.7 and 0.08, so the value under "1.78"
		// is returned.
		float best = Float.MAX_VALUE;
		if (photos != null) {
			for (Map.Entry<String, String> e : photos.entrySet()) {
				try {
					// A key that is not a number throws NumberFormatException, which the empty
					// catch swallows, so that entry is skipped.
					float diff = Math.abs(Float.parseFloat(e.getKey()) - ratio);
					if (diff < best) {
						best = diff;
						found = e.getValue();
					}
				} catch (NumberFormatException ex) {
				}
			}
		}
		// If photos is null, empty or has no numeric keys, found is still the plain photo, which
		// may itself be null.
		return found;
	}

	/**
	 * The number of videos and their total time in seconds.
	 */
	public static long[] getVideoInfos(List<DownloadTask> videos) {
		// infos[0] counts the non-null videos and infos[1] adds up their time. Null entries are
		// skipped, and a null list gives {0, 0}. For example, videos with time 300 and 420 plus
		// one null give {2, 720}.
		long[] infos = new long[2];
		if (videos != null) {
			for (DownloadTask video : videos) {
				if (video != null) {
					infos[0]++;
					// time is an int that is widened to long before it is added, so the sum does
					// not overflow the int range.
					infos[1] += video.getTime();
				}
			}
		}
		return infos;
	}

}
