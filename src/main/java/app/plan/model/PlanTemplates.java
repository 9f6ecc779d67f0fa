/*
 * Response model holding a list of plan contents as templates on top of BaseResponse2; the list
 * stays null until it is set.
 */
package app.plan.model;

import app.model.plan.PlanContent;
import app.fitness.core.model.response.BaseResponse2;

import java.util.List;

public class PlanTemplates extends BaseResponse2 {
    private List<PlanContent> templates;

    public List<PlanContent> getTemplates() {
        return this.templates;
    }

    public void setTemplates(List<PlanContent> templates) {
        this.templates = templates;
    }
}
