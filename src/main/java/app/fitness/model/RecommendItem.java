/*
 * Describes one recommendation block as four lists with plain accessors; none gets a default, so
 * any of them is null until set.
 */
package app.fitness.model;

import base.lib.core.bean.ProgramSubject;

import java.util.List;

/**
 * One recommendation block: the training plans, VIP and free programs and program groups it
 * promotes.
 */
public class RecommendItem {

	/**
	 * Training plans, VIP programs and free programs come only as integer ids that are looked up
	 * elsewhere, while program groups below come as full ProgramSubject objects.
	 */
	private List<Integer> trainingPlanIds;
	private List<Integer> vipProgramIds;
	private List<Integer> freeProgramIds;
	private List<ProgramSubject> programSubjectObjs;

	public List<Integer> getTrainingPlanIds() {
		return trainingPlanIds;
	}

	public void setTrainingPlanIds(List<Integer> trainingPlanIds) {
		this.trainingPlanIds = trainingPlanIds;
	}

	public List<Integer> getVipProgramIds() {
		return vipProgramIds;
	}

	public void setVipProgramIds(List<Integer> vipProgramIds) {
		this.vipProgramIds = vipProgramIds;
	}

	public List<Integer> getFreeProgramIds() {
		return freeProgramIds;
	}

	public void setFreeProgramIds(List<Integer> freeProgramIds) {
		this.freeProgramIds = freeProgramIds;
	}

	public List<ProgramSubject> getProgramSubjectObjs() {
		return programSubjectObjs;
	}

	/**
	 * Stores the given list itself, not a copy, so changes to it later show through
	 * getProgramSubjectObjs.
	 */
	public void setProgramSubjectObjs(List<ProgramSubject> programSubjectObjs) {
		this.programSubjectObjs = programSubjectObjs;
	}

}
