/*
 * Groups body measures under one key string and computes, on demand, the integer average of each
 * measurement over the entries that have it. Each average and each date parsed from the key is
 * cached in a Jackson-ignored field on the group. Cached averages are not refreshed when data
 * changes. reset clears the caches of one or many groups so that the next read recomputes them.
 */
package app.measure.m2;

import app.fitness.model.BaseModel;

import com.talrizo.core.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class MeasureGroup extends BaseModel {
	/**
	 * The list object lasts for the group's lifetime, and setData refills it in place.
	 */
	private List<BodyMeasure> data = new ArrayList<BodyMeasure>();
	private String key;
	
	@JsonIgnore
	private Date dayKeyTime, weekKeyTime, monthKeyTime;
	
	@JsonIgnore
	private Integer weightAvg, bfrAvg, bustAvg, waistAvg, hipsAvg, upperArmAvg, thighAvg, shinAvg;

	/**
	 * Each average helper caches its result. Entries with a value of zero or less are skipped, and
	 * the sum is divided with integer division. For example, weights 55000, 0 and 56001 give
	 * (55000 + 56001) / 2 = 55500. With data but no positive value, the helper caches 0. With an
	 * empty list, it caches nothing and returns 0.
	 */
	public static final int getBfrAvg(MeasureGroup mg) {
		if(mg.bfrAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getBfr() > 0) {
					count++;
					total += bm.getBfr();
				}
			}
			mg.bfrAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.bfrAvg != null ? mg.bfrAvg : 0;
	}
	
	public static final int getBustAvg(MeasureGroup mg) {
		if(mg.bustAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getBust() > 0) {
					count++;
					total += bm.getBust();
				}
			}
			mg.bustAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.bustAvg != null ? mg.bustAvg : 0;
	}
	
	/**
	 * Parses the key as a day and caches the Date. A null parse result is not cached, so the key
	 * is parsed again on the next call. Which key-time getter fits depends on the key's format.
	 */
	public static final Date getDayKeyTime(MeasureGroup mg) {
		if(mg.dayKeyTime == null) mg.dayKeyTime = DateTimeUtils.parseDay(mg.key);
		return mg.dayKeyTime;
	}
	
	public static final int getHipsAvg(MeasureGroup mg) {
		if(mg.hipsAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getHips() > 0) {
					count++;
					total += bm.getHips();
				}
			}
			mg.hipsAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.hipsAvg != null ? mg.hipsAvg : 0;
	}
	
	public static final Date getMonthKeyTime(MeasureGroup mg) {
		if(mg.monthKeyTime == null) mg.monthKeyTime = DateTimeUtils.parseMonth(mg.key);
		return mg.monthKeyTime;
	}
	
	public static final int getShinAvg(MeasureGroup mg) {
		if(mg.shinAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getShin() > 0) {
					count++;
					total += bm.getShin();
				}
			}
			mg.shinAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.shinAvg != null ? mg.shinAvg : 0;
	}

	public static final int getThighAvg(MeasureGroup mg) {
		if(mg.thighAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getThigh() > 0) {
					count++;
					total += bm.getThigh();
				}
			}
			mg.thighAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.thighAvg != null ? mg.thighAvg : 0;
	}

	public static final int getUpperArmAvg(MeasureGroup mg) {
		if(mg.upperArmAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getUpperArm() > 0) {
					count++;
					total += bm.getUpperArm();
				}
			}
			mg.upperArmAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.upperArmAvg != null ? mg.upperArmAvg : 0;
	}
	
	public static final int getWaistAvg(MeasureGroup mg) {
		// Unlike the other average helpers, this one accepts a null group and returns 0.
		if(mg == null) return 0;
		if(mg.waistAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getWaist() > 0) {
					count++;
					total += bm.getWaist();
				}
			}
			mg.waistAvg = count > 0 ? (total / count) : 0;
		}
		return mg.waistAvg != null ? mg.waistAvg : 0;
	}
	
	public static final Date getWeekKeyTime(MeasureGroup mg) {
		if(mg.weekKeyTime == null) mg.weekKeyTime = DateTimeUtils.parseWeekDate(mg.key);
		return mg.weekKeyTime;
	}
	
	public static final int getWeightAvg(MeasureGroup mg) {
		if(mg.weightAvg == null && mg.data.size() > 0) {
			int count = 0, total = 0;
			for(BodyMeasure bm: mg.data) {
				if(bm.getWeight() > 0) {
					count++;
					total += bm.getWeight();
				}
			}
			mg.weightAvg = count > 0 ? (total / count) : 0; 
		}
		return mg.weightAvg != null ? mg.weightAvg : 0;
	}
	
	public static final Date getYearKeyTime(MeasureGroup mg) {
		if(mg.yearKeyTime == null) mg.yearKeyTime = DateTimeUtils.parseYear(mg.key);
		return mg.yearKeyTime;
	}
	
	@JsonIgnore
	private Date yearKeyTime;
	
	/**
	 * Clears the day, week and month times and all eight averages of every group in the
	 * collection. A null or empty collection does nothing.
	 */
	public static final void reset(Collection<MeasureGroup> coll) {
		if(coll != null && coll.size() > 0) {
			for(MeasureGroup mg: coll) {
				mg.dayKeyTime = null;
				mg.weekKeyTime = null;
				mg.monthKeyTime = null;
				
				mg.weightAvg = null;
				mg.bfrAvg = null;
				mg.bustAvg = null;
				mg.waistAvg = null;
				mg.hipsAvg = null;
				mg.upperArmAvg = null;
				mg.thighAvg = null;
				mg.shinAvg = null;
			}
		}
	}
	/**
	 * A null or empty array is ignored; otherwise the groups are passed to the collection form.
	 */
	public static final void reset(MeasureGroup... arr) {
		if(arr != null && arr.length > 0) reset(Arrays.asList(arr));
	}
	
	
	public List<BodyMeasure> getData() {
		return data;
	}
	
	public String getKey() {
		return key;
	}
	
	/**
	 * Copies the entries into the existing list, so a list obtained earlier from getData sees the
	 * new contents, and null leaves it empty. Cached averages are kept, so call reset afterwards.
	 */
	public void setData(List<BodyMeasure> data) {
		this.data.clear();
		if(data != null) this.data.addAll(data);
		
	}
	
	/**
	 * Clears the day, week and month times so they are parsed again from the new key.
	 */
	public void setKey(String key) {
		this.key = key;
		this.dayKeyTime = null;
		this.weekKeyTime = null;
		this.monthKeyTime = null;
	}
	
	
	
	
}
