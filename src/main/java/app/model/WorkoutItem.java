/*
 * Data record for one workout entry, plus static helpers that pick its display image and text.
 * type chooses which fields the helpers read. 0 uses timerTitle. 1 looks up the program by
 * programId and its daily break by dailyId. 2 looks up a video by videoId. 5 has a fixed title. 6
 * and 7 use structName or the training found by stId. Lookups go through the program, video and
 * training managers, and any exception they raise is swallowed and replaced by a default string.
 */
package app.model;

import app.train.program.ProgramManager;
import app.training.syllabus.TrainingManager;
import app.video.cache.VideoManager;
import app.fitness.model.BaseModel;
import app.fitness.model.Program;
import app.fitness.model.ProgramBreak;

public class WorkoutItem extends BaseModel {

	/**
	 * A non-blank defaultPhoto wins over posterImage; either one is skipped when null or
	 * whitespace-only, and null is returned when both are.
	 */
	public final static String getPhoto(WorkoutItem item) {
		if (item.getDefaultPhoto() != null && item.getDefaultPhoto().trim().length() > 0) {
			return item.getDefaultPhoto();
		}
		if (item.getPosterImage() != null && item.getPosterImage().trim().length() > 0) {
			return item.getPosterImage();
		}
		return null;
	}

	public final static String getSubTitle(WorkoutItem item) {
		// Only length is checked here, so a whitespace-only subTitle still counts as set, unlike
		// getTitle's trim check.
		if (item.getSubTitle() != null && item.getSubTitle().length() > 0) {
			return item.getSubTitle();
		}
		try {
			// Only type 1 derives a subtitle: the title of the video attached to the program's
			// daily break for dailyId. Any exception along that chain yields an empty string.
			if (item.getType() == 1) {
				ProgramBreak daily = Program.getDailyBean(ProgramManager.getInstance().getProgram(item.getProgramId()), item.getDailyId());
				return VideoManager.getInstance().getVideo(daily.getVideoId()).getTitle();
			}
		} catch (Exception ex) {
		}
		return "";
	}

	public final static String getTitle(WorkoutItem item) {
		// A non-blank explicit title always wins; otherwise the title is derived from type.
		if (item.getTitle() != null && item.getTitle().trim().length() > 0) {
			return item.getTitle();
		}
		try {
			int type = item.getType();
			if (type == 0) {
				String title = item.getTimerTitle();
				// Type 0 falls back to a fixed label when timerTitle is null or empty.
				if (title == null || title.length() == 0) {
					title = "计时器训练";
				}
				return title;
			} else if (type == 1) {
				return ProgramManager.getInstance().getProgram(item.getProgramId()).getTitle();
			} else if (type == 2) {
				return VideoManager.getInstance().getVideo(item.getVideoId()).getTitle();
			} else if (type == 5) {
				return "跑步";
			} else if (type == 6 || type == 7) {
				// Types 6 and 7 use a non-blank structName and look up the training by stId only
				// without one.
				String name = item.getStructName();
				if(name!=null && name.trim().length() > 0){
					return name;
				}
				return TrainingManager.getInstance().getTrain(item.getStId()).getTitle();
			}
		} catch (Exception ex) {
		}
		// Reached for types with no branch, such as 3 and 4, and when a lookup throws.
		return "训练";
	}

	private Integer dailyId;

	private String defaultPhoto;

	private Integer kcal;

	private String name;

	private Integer planId;

	private Integer planItemId;

	private Integer posterId;

	private String posterImage;

	private Integer programId;

	private String runData;

	private Integer runDistance;

	private String runImage;

	private Long stFeedId;

	private Long stId;

	private String structName;

	private String subTitle;

	private Long tagId;

	private Integer time;

	private String timerTitle;

	private String title;

	private String trainingType;

	private String trainingVolume;

	/**
	 * Primitive, so an unset value is 0, which getTitle handles as a timer workout.
	 */
	private int type;

	private Long uthId;

	private String uuid;

	private Integer videoId;

	public Integer getDailyId() {
		return dailyId;
	}

	public String getDefaultPhoto() {
		return defaultPhoto;
	}

	public Integer getKcal() {
		return kcal;
	}

	public String getName() {
		return name;
	}

	public Integer getPlanId() {
		return planId;
	}

	public Integer getPlanItemId() {
		return planItemId;
	}

	public Integer getPosterId() {
		return posterId;
	}

	public String getPosterImage() {
		return posterImage;
	}

	public Integer getProgramId() {
		return programId;
	}

	public String getRunData() {
		return runData;
	}

	public Integer getRunDistance() {
		return runDistance;
	}

	public String getRunImage() {
		return runImage;
	}

	public Long getStFeedId() {
		return stFeedId;
	}

	public Long getStId() {
		return stId;
	}

	public String getStructName() {
		return structName;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Long getTagId() {
		return tagId;
	}

	public Integer getTime() {
		return time;
	}

	public String getTimerTitle() {
		return timerTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getTrainingType() {
		return trainingType;
	}

	public String getTrainingVolume() {
		return trainingVolume;
	}

	public int getType() {
		return type;
	}

	public Long getUthId() {
		return uthId;
	}

	public String getUuid() {
		return uuid;
	}

	public Integer getVideoId() {
		return videoId;
	}

	public void setDailyId(Integer dailyId) {
		this.dailyId = dailyId;
	}

	public void setDefaultPhoto(String defaultPhoto) {
		this.defaultPhoto = defaultPhoto;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

	public void setName(String n) {
		name = n;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public void setPlanItemId(Integer planItemId) {
		this.planItemId = planItemId;
	}

	public void setPosterId(Integer posterId) {
		this.posterId = posterId;
	}

	public void setPosterImage(String posterImage) {
		this.posterImage = posterImage;
	}

	public void setProgramId(Integer programId) {
		this.programId = programId;
	}

	public void setRunData(String runData) {
		this.runData = runData;
	}

	public void setRunDistance(Integer runDistance) {
		this.runDistance = runDistance;
	}

	public void setRunImage(String runImage) {
		this.runImage = runImage;
	}

	public void setStFeedId(Long stFeedId) {
		this.stFeedId = stFeedId;
	}

	public void setStId(Long stId) {
		this.stId = stId;
	}

	public void setStructName(String structName) {
		this.structName = structName;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTagId(Long tagId) {
		this.tagId = tagId;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public void setTimerTitle(String timerTitle) {
		this.timerTitle = timerTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrainingType(String trainingType) {
		this.trainingType = trainingType;
	}

	public void setTrainingVolume(String trainingVolume) {
		this.trainingVolume = trainingVolume;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUthId(Long uthId) {
		this.uthId = uthId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

}
