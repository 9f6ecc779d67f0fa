package app.syllabus;

import app.measure.m2.BodyMeasure;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's plan laid out by day: the template's fields copied onto the dated day plans that
 * SyllabusManager.build makes.
 */
public class PlanInfo {

	List<DayPlan> plans = new ArrayList<>();
	List<BodyMeasure> bodyMeasurements;
	int planId;
	/**
	 * Boxed fields such as status, campId and feedTagId may be null.
	 */
	Integer status;
	boolean blocked;
	String blockReason;
	int templateId;
	int type;
	String title;
	int totalTime;
	int free;
	int frequency;
	String subtitle;
	boolean needLock;
	float avgWeightLoss;
	Integer campId;
	Long feedTagId;
	String imgUrl;

	public List<DayPlan> getPlans() {
		return plans;
	}

	public void setBodyMeasurements(List<BodyMeasure> bodyMeasurements) {
		this.bodyMeasurements = bodyMeasurements;
	}

	public int getPlanId() {
		return planId;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * Returns templateId, so the getter and field names differ.
	 */
	public int getPlanTempId() {
		return templateId;
	}

	public String getPlanTitle() {
		return title;
	}

}
