/*
 * Holds one dated set of eight body measurements plus a photo reference, with static helpers that
 * choose a value to show for each measurement and test whether all eight are entered. A value of
 * zero or less counts as not entered. Day, week, month and year keys are derived from the date
 * through DateTimeUtils. They are cached in fields that Jackson skips and rebuilt together by
 * setDate.
 */
package app.measure.m2;

import app.fitness.model.BaseModel;

import com.talrizo.core.util.DateTimeUtils;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;

public class BodyMeasure extends BaseModel {
	/**
	 * Fallback values that the hint helpers return when neither the measure nor the earlier one
	 * supplies a positive value.
	 */
	public static final int DEFAULT_WEIGHT = 55000;
	public static final int DEFAULT_BFR = 17000;
	public static final int DEFAULT_BUST = 800;
	public static final int DEFAULT_WAIST = 600;
	public static final int DEFAULT_HIPS = 600;
	public static final int DEFAULT_UPPERARM = 300;
	public static final int DEFAULT_THIGH = 400;
	public static final int DEFAULT_SHIN = 300;

	/**
	 * Each hint helper works the same way. A positive value on bm is returned first. Failing that,
	 * the earlier value is used when pbm is non-null, DateTimeUtils.isTodayDate accepts bm's date
	 * and pbm's value is positive. Otherwise the default is returned. For example, bm.bfr 0 and
	 * pbm.bfr 18000 give 18000 for a bm dated today, but 17000 for an older bm. bm must not be
	 * null, because its field is read first.
	 */
	public static final int getBfrHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.bfr > 0) return bm.bfr;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.bfr > 0) return pbm.bfr;
		return DEFAULT_BFR;
	}
	
	public static final int getBustHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.bust > 0) return bm.bust;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.bust > 0) return pbm.bust;
		return DEFAULT_BUST;
	}
	
	public static final int getHipsHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.hips > 0) return bm.hips;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.hips > 0) return pbm.hips;
		return DEFAULT_HIPS;
	}
	
	public static final int getShinHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.shin > 0) return bm.shin;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.shin > 0) return pbm.shin;
		return DEFAULT_SHIN;
	}
	
	public static final int getThighHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.thigh > 0) return bm.thigh;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.thigh > 0) return pbm.thigh;
		return DEFAULT_THIGH;
	}
	
	public static final int getUpperArmHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.upperArm > 0) return bm.upperArm;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.upperArm > 0) return pbm.upperArm;
		return DEFAULT_UPPERARM;
	}

	public static final int getWaistHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.waist > 0) return bm.waist;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.waist > 0) return pbm.waist;
		return DEFAULT_WAIST;
	}

	public static final int getWeightHint(BodyMeasure bm, BodyMeasure pbm) {
		if(bm.weight > 0) return bm.weight;
		if(pbm != null && DateTimeUtils.isTodayDate(bm.date) && pbm.weight > 0) return pbm.weight;
		return DEFAULT_WEIGHT;
	}

	/**
	 * Returns true only for a non-null measure whose eight values are all positive; the first
	 * value of zero or less returns false.
	 */
	public static final boolean isAllFinished(BodyMeasure bm) {
		if(bm == null) return false;
		if(bm.getWeight() <= 0) return false;
		if(bm.getBfr() <= 0) return false;
		if(bm.getWaist() <= 0) return false;
		if(bm.getBust() <= 0) return false;
		if(bm.getHips() <= 0) return false;
		if(bm.getShin() <= 0) return false;
		if(bm.getThigh() <= 0) return false;
		if(bm.getUpperArm() <= 0) return false;
		
		return true;
	} 
	
	

	/**
	 * Zero means not entered, and every check here treats values of zero or less as missing.
	 */
	private int weight = 0;
	private int bfr = 0;
	private int bust = 0;
	private int waist = 0;
	private int hips = 0;
	private int upperArm = 0;
	private int thigh = 0;
	private int shin = 0;

	/**
	 * Defaults to the moment of construction, so a measure built with the no-argument constructor
	 * belongs to that day.
	 */
	private Date date = new Date();
	
	private String photoId;
	
	/**
	 * The keys start null and are filled either on first read by their getters or all at once by
	 * setDate.
	 */
	@JsonIgnore
	private String dayKey;
	@JsonIgnore
	private String weekKey;
	@JsonIgnore
	private String monthKey;
	@JsonIgnore
	private String yearKey;
	
	@JsonIgnore
	private boolean photoChanged;
	
	
	public BodyMeasure() {
	}
	
	public BodyMeasure(Date date) {
		this.date = date;
	}

	public int getBfr() {
		return bfr;
	}

	public int getBust() {
		return bust;
	}

	public Date getDate() {
		return date;
	}
	
	
	@JsonIgnore
	public String getDayKey() {
		// Computed once and then cached. When date is null, the key comes from the current time
		// instead and stays cached.
		if(this.dayKey == null && this.date != null) {
			this.dayKey = DateTimeUtils.formatDayOfDate(this.date);
		}
		if(this.dayKey == null) 
			this.dayKey = DateTimeUtils.formatDay(System.currentTimeMillis());
		return this.dayKey;
	}

	public int getHips() {
		return hips;
	}
	
	
	@JsonIgnore
	public String getMonthKey() {
		if(this.monthKey == null && this.date != null) {
			this.monthKey = DateTimeUtils.formatMonthOfDate(this.date);
		}
		if(this.monthKey == null) 
			this.monthKey = DateTimeUtils.formatMonth(System.currentTimeMillis());
		return this.monthKey;
	}
	
	public String getPhotoId() {
		return photoId;
	}

	public int getShin() {
		return shin;
	}

	public int getThigh() {
		return thigh;
	}

	public int getUpperArm() {
		return upperArm;
	}

	public int getWaist() {
		return waist;
	}

	@JsonIgnore
	public String getWeekKey() {
		// Follows the same lazy pattern as the day key, using the week-number helpers.
		if(this.weekKey == null && this.date != null) {
			this.weekKey = DateTimeUtils.weekNumberOfDate(this.date);
		}
		if(this.weekKey == null) 
			this.weekKey = DateTimeUtils.weekNumber(System.currentTimeMillis());
		return this.weekKey;
	}
	
	
	public int getWeight() {
		return weight;
	}
	
	@JsonIgnore
	public String getYearKey() {
		if(this.yearKey == null && this.date != null) {
			this.yearKey = DateTimeUtils.formatYearOfDate(this.date);
		}
		if(this.yearKey == null) 
			this.yearKey = DateTimeUtils.formatYear(System.currentTimeMillis());
		return this.yearKey;
	}
	
	@JsonIgnore
	public boolean isPhotoChanged() {
		return photoChanged;
	}
	
	public void setBfr(int bfr) {
		// Integer division drops the last two digits, so 17456 is stored as 17400. Negative input
		// truncates toward zero, so -150 becomes -100.
		this.bfr = bfr / 100 * 100;
	}

	public void setBust(int bust) {
		this.bust = bust;
	}

	/**
	 * Recomputes all four keys from the new date, replacing cached ones, so the key getters stop
	 * returning keys for the previous date.
	 */
	public void setDate(Date date) {
		this.date = date;
		this.dayKey = DateTimeUtils.formatDayOfDate(date);
		this.weekKey = DateTimeUtils.weekNumberOfDate(date);
		this.monthKey = DateTimeUtils.formatMonthOfDate(date);
		this.yearKey = DateTimeUtils.formatYearOfDate(date);
		
	}

	public void setHips(int hips) {
		this.hips = hips;
	}

	@JsonIgnore
	public void setPhotoChanged(boolean photoChanged) {
		this.photoChanged = photoChanged;
	}
	
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setShin(int shin) {
		this.shin = shin;
	}

	public void setThigh(int thigh) {
		this.thigh = thigh;
	}

	public void setUpperArm(int upperArm) {
		this.upperArm = upperArm;
	}

	
	public void setWaist(int waist) {
		this.waist = waist;
	}

	public void setWeight(int weight) {
		// Rounded to a multiple of 100 in the same way as setBfr, so 55432 becomes 55400.
		this.weight = weight / 100 * 100;
	}

	

}
