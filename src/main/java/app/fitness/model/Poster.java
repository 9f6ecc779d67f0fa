package app.fitness.model;

import com.talrizo.core.util.DateTimeUtils;

import java.util.List;

/**
 * A share poster: a server poster with the gender, programs and dates it is meant for, or one of
 * the app's local posters (negative id).
 */
public class Poster {

	private int id;
	private String photo;
	private int weight;
	private boolean localPoster;
	private Integer gender;
	private List<Integer> programIds;
	private int festival;
	private String showDate;
	private long startTime;
	private long endTime;

	/**
	 * A poster without a gender (null or 0) suits everybody.
	 */
	public static boolean isGenderMatch(Poster poster, int gender) {
		// getGender() is unboxed by the comparisons with 0 and gender. The null test must stay
		// first, or a poster without a gender would throw.
		return poster.getGender() == null || poster.getGender() == 0 || poster.getGender() == gender;
	}

	/**
	 * A poster without program ids suits every program.
	 */
	public static boolean isProgramMatch(Poster poster, Integer programId) {
		// An empty or missing list matches any programId, even null. Otherwise a null programId
		// never matches.
		return poster.getProgramIds() == null || poster.getProgramIds().isEmpty()
				|| (programId != null && poster.getProgramIds().contains(programId));
	}

	/**
	 * Now lies between the start and the end time; 0 leaves that end open.
	 */
	public static boolean isDateMatch(Poster poster) {
		// Both ends are inclusive, so a poster whose start time equals now already shows.
		long now = System.currentTimeMillis();
		return (poster.getStartTime() == 0 || now >= poster.getStartTime())
				&& (poster.getEndTime() == 0 || now <= poster.getEndTime());
	}

	/**
	 * The poster is meant for today (its show date, yyyy-MM-dd).
	 */
	public static boolean isTodayMatch(Poster poster) {
		// A plain string compare, so the show date must be written exactly as formatDay writes it.
		// A null show date never matches.
		return poster.getShowDate() != null && poster.getShowDate().equals(DateTimeUtils.formatDay(System.currentTimeMillis()));
	}

	public static boolean isFestivalMatch(Poster poster) {
		// Only festival 1 counts; any other value fails whatever the dates.
		return poster.getFestival() == 1 && isDateMatch(poster);
	}

	public static boolean isFestivalToday(Poster poster) {
		return poster.getFestival() == 1 && isTodayMatch(poster);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public boolean isLocalPoster() {
		return localPoster;
	}

	public void setLocalPoster(boolean localPoster) {
		this.localPoster = localPoster;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public List<Integer> getProgramIds() {
		return programIds;
	}

	public void setProgramIds(List<Integer> programIds) {
		this.programIds = programIds;
	}

	public int getFestival() {
		return festival;
	}

	public void setFestival(int festival) {
		this.festival = festival;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
