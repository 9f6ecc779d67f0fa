/*
 * Carries one plan response: the plan, its content, a camp class and a list of body measurements,
 * on top of whatever BaseResponse2 provides. Each field has a plain getter and setter with no
 * checks, and stays null until its setter is called.
 */
package app.plan.model;

import app.fitness.model.CampClass;
import app.measure.m2.BodyMeasure;
import app.model.plan.Plan;
import app.model.plan.PlanContent;
import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class PlanDetail extends BaseResponse2 {
    private List<BodyMeasure> bodyMeasurements;
    private CampClass campClass;
    private Plan plan;
    private PlanContent planContent;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<BodyMeasure> getBodyMeasurements() {
        return this.bodyMeasurements;
    }

    public CampClass getCampClass() {
        return this.campClass;
    }

    public Plan getPlan() {
        return this.plan;
    }

    public PlanContent getPlanContent() {
        return this.planContent;
    }

    public void setBodyMeasurements(List<BodyMeasure> bodyMeasurements) {
        this.bodyMeasurements = bodyMeasurements;
    }

    public void setCampClass(CampClass campClass) {
        this.campClass = campClass;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setPlanContent(PlanContent planContent) {
        this.planContent = planContent;
    }
}
