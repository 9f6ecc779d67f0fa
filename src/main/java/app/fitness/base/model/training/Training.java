/*
 * Models a training and offers two static views of its content items. Both filterMovs and getDesc
 * look up each item's movement through TrainingManager's singleton by the item's id and skip items
 * that lookup cannot resolve, so their output depends on it. filterMovs sorts the movements into
 * TrainingGroups keyed by part; getDesc joins their titles into one line. Both take a non-null
 * training and iterate its content list directly.
 */
package app.fitness.base.model.training;

import app.fitness.core.model.training.TrainingItem;
import app.fitness.model.MediaItem;
import app.training.syllabus.TrainingManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A structured training: its movements, count-down, repeats and status (1 started).
 */
public class Training {

	private long id;
	private Long parentId;
	private long userId;
	private String title;
	private int countDown;
	private int repeat;
	private Integer status;
	private Long driverId;

	/**
	 * Starts empty, so a Training built without content yields an empty map and an empty
	 * description.
	 */
	private List<TrainingItem> contentObj = new ArrayList<TrainingItem>();

	/**
	 * The movements of one body part.
	 */
	public static class TrainingGroup {
		public String part;
		public List<MediaItem> movs = new ArrayList<MediaItem>();
	}

	/**
	 * Null-safe on both the training and its boxed status; only 1 counts, so null, 0 or 2 all give
	 * false.
	 */
	public static boolean isStart(Training training) {
		return training != null && training.getStatus() != null && training.getStatus() == 1;
	}

	/**
	 * Groups the training's movements by body part, in the order the parts first appear; movements
	 * not in the movement store are left out.
	 */
	public static Map<String, TrainingGroup> filterMovs(Training training) {
		// A part seen again later joins its first group instead of opening a new one: items with
		// parts A, B, A give two groups, A holding the first and third movement.
		Map<String, TrainingGroup> groups = new LinkedHashMap<String, TrainingGroup>();
		for (TrainingItem item : training.getContentObj()) {
			MediaItem mov = TrainingManager.getInstance().getMovement(item.getmId());
			if (mov == null) {
				continue;
			}
			TrainingGroup group = groups.get(mov.getPart());
			if (group == null) {
				group = new TrainingGroup();
				group.part = mov.getPart();
				groups.put(group.part, group);
			}
			group.movs.add(mov);
		}
		return groups;
	}

	/**
	 * The movements' titles joined by separator, each with its seconds or count when withAmount.
	 */
	public static String getDesc(Training training, String separator, boolean withAmount) {
		StringBuilder sb = new StringBuilder();
		for (TrainingItem item : training.getContentObj()) {
			MediaItem mov = TrainingManager.getInstance().getMovement(item.getmId());
			if (mov == null) {
				continue;
			}
			// The separator goes only between entries, so skipped items never leave a doubled or
			// trailing separator.
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(mov.getTitle());
			if (withAmount) {
				// A positive time wins over count: time 30 appends 30 followed by 秒; time 0 with
				// count 12 appends 12 followed by 次, with no space after the title.
				sb.append(item.getTime() > 0 ? item.getTime() + "秒" : item.getCount() + "次");
			}
		}
		return sb.toString();
	}

	public List<TrainingItem> getContentObj() {
		return contentObj;
	}

	public void setContentObj(List<TrainingItem> contentObj) {
		this.contentObj = contentObj;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCountDown() {
		return countDown;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getDriverId() {
		return driverId;
	}

	public void setDriverId(Long driverId) {
		this.driverId = driverId;
	}

}
