/*
 * Response model that wraps a single Report on top of BaseResponse2; the report stays null until
 * setReport is called.
 */
package app.plan.model;

import app.client.core.model.syllabus.Report;
import app.fitness.core.model.response.BaseResponse2;

public class TemplateReport extends BaseResponse2 {
    private Report report;

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }
}
