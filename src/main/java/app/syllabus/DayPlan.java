package app.syllabus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One day of a user's plan: its date, its index among the days that have items (-1 a rest day, -2
 * a day that only fills up a week), its tasks by position, and the files the day needs downloaded.
 */
public class DayPlan {

	int index;
	long time;
	int day;
	/**
	 * Tasks by position. getAllLinks reads all five lists.
	 */
	List<PlanTask> intros = new ArrayList<>();
	List<PlanTask> infos1 = new ArrayList<>();
	List<PlanTask> tasks = new ArrayList<>();
	List<PlanTask> infos2 = new ArrayList<>();
	List<PlanTask> tips = new ArrayList<>();
	/**
	 * Separate from getAllLinks. Nothing here fills it from the tasks.
	 */
	Set<String> downloadUrls = new HashSet<>();

	/**
	 * The urls of every task of the day, whatever its position.
	 */
	public static Set<String> getAllLinks(DayPlan plan) {
		// A set, so a url shared by several tasks appears once. Null urls are skipped.
		Set<String> links = new HashSet<>();
		for (List<PlanTask> list : Arrays.asList(plan.intros, plan.infos1, plan.tasks, plan.infos2, plan.tips)) {
			for (PlanTask task : list) {
				if (task.getUrl() != null) {
					links.add(task.getUrl());
				}
			}
		}
		return links;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public List<PlanTask> getTasks() {
		return tasks;
	}

	public Set<String> getDownloadUrls() {
		return downloadUrls;
	}

	public void setDownloadUrls(Set<String> downloadUrls) {
		// Replaces the set rather than copying into it.
		this.downloadUrls = downloadUrls;
	}

}
