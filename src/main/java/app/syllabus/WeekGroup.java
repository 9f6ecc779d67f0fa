package app.syllabus;

import java.util.ArrayList;
import java.util.List;

/**
 * Consecutive day plans that share one week number.
 */
public class WeekGroup {

	String weekKey;
	/**
	 * Starts empty and is filled with plans sharing weekKey.
	 */
	List<DayPlan> plans = new ArrayList<>();

}
