package app.fitness.model;

import java.util.List;
import java.util.Map;

/**
 * A program: a titled series of daily sessions (its breaks and videos), with its photos, preview,
 * play count and share text.
 */
public class Program extends BaseModel {

	private int id;
	private String title;
	private int status;
	private String photo;
	/**
	 * Keys are width/height ratios written as text; findSuitablePhoto skips keys that do not
	 * parse.
	 */
	private Map<String, String> photos;
	private String previewUrl;
	/**
	 * Boxed, so a missing count is null rather than 0.
	 */
	private Long playCount;
	private String shareObject;
	/**
	 * 1 marks a free program; isFree reads only that value.
	 */
	private int free;
	private int vipFree;
	private String descUrl;
	private List<ProgramBreak> programDailyList;

	/**
	 * Status of a program users can train.
	 */
	public static final int STATUS_ONLINE = 1;

	/**
	 * Status of a program shown before its release (to VIP members in searches).
	 */
	public static final int STATUS_PRE_ONLINE = 2;

	/**
	 * These checks take null and answer false for it.
	 */
	public static boolean isOnline(Program program) {
		return program != null && program.getStatus() == STATUS_ONLINE;
	}

	public static boolean isPreOnline(Program program) {
		return program != null && program.getStatus() == STATUS_PRE_ONLINE;
	}

	public static boolean isFree(Program program) {
		return program != null && program.getFree() == 1;
	}

	/**
	 * Free for VIP members only.
	 */
	public static boolean isVFree(Program program) {
		return program != null && program.getVipFree() == 1;
	}

	public static ProgramBreak getDailyBean(Program program, int dailyId) {
		if (program != null && program.getProgramDailyList() != null) {
			for (ProgramBreak daily : program.getProgramDailyList()) {
				if (daily.getId() == dailyId) {
					return daily;
				}
			}
		}
		return null;
	}

	/**
	 * The daily after the given one; the last daily is followed by the first.
	 */
	public static ProgramBreak getNextDaily(Program program, int dailyId) {
		ProgramBreak daily = getDailyBean(program, dailyId);
		// A daily was found, so the list below is neither null nor empty, and the modulo never
		// divides by zero.
		if (daily == null) {
			return null;
		}
		List<ProgramBreak> list = program.getProgramDailyList();
		// Wraps around. With three dailies, the one after index 2 is (2 + 1) % 3 = 0, the first.
		return list.get((list.indexOf(daily) + 1) % list.size());
	}

	/**
	 * The video of a daily, 0 when the program has no such daily.
	 */
	public static int getDailyVideoId(Program program, int dailyId) {
		ProgramBreak daily = getDailyBean(program, dailyId);
		// 0 stands for "no video" here.
		return daily != null ? daily.getVideoId() : 0;
	}

	public static String getProgramDescUrl(Program program) {
		return program != null ? program.getDescUrl() : null;
	}

	/**
	 * Photos are keyed by their width/height ratio ("1.82"); the one nearest the wanted ratio is
	 * used, and the plain photo when there are none.
	 */
	public String findSuitablePhoto(float ratio) {
		String found = photo;
		// Starting at MAX_VALUE lets the first key that parses take the lead.
		float best = Float.MAX_VALUE;
		if (photos != null) {
			for (Map.Entry<String, String> e : photos.entrySet()) {
				try {
					// A key that is not a number throws, is skipped, and leaves the current pick.
					float diff = Math.abs(Float.parseFloat(e.getKey()) - ratio);
					// Strict less-than: on a tie, the key met first in the map's order stays.
					if (diff < best) {
						best = diff;
						found = e.getValue();
					}
				} catch (NumberFormatException ex) {
				}
			}
		}
		return found;
	}

	public String findSuitablePhoto(int width, int height) {
		// Float division: 1920 / 1080 gives 1.78, not 1. A height of 0 gives an infinite or NaN
		// ratio, which beats no key, so the plain photo is returned.
		return findSuitablePhoto((float) width / height);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Map<String, String> getPhotos() {
		return photos;
	}

	public void setPhotos(Map<String, String> photos) {
		this.photos = photos;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public Long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(Long playCount) {
		this.playCount = playCount;
	}

	public String getShareObject() {
		return shareObject;
	}

	public void setShareObject(String shareObject) {
		this.shareObject = shareObject;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public int getVipFree() {
		return vipFree;
	}

	public void setVipFree(int vipFree) {
		this.vipFree = vipFree;
	}

	public String getDescUrl() {
		return descUrl;
	}

	public void setDescUrl(String descUrl) {
		this.descUrl = descUrl;
	}

	public List<ProgramBreak> getProgramDailyList() {
		return programDailyList;
	}

	public void setProgramDailyList(List<ProgramBreak> programDailyList) {
		this.programDailyList = programDailyList;
	}

}
