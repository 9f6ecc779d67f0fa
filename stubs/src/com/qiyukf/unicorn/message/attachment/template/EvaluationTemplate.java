// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.template.EvaluationTemplate.
package com.qiyukf.unicorn.message.attachment.template;

import java.util.ArrayList;
import java.util.List;

public class EvaluationTemplate {
    private long timeoutMinutes;
    private List<Object> evaluationEntryList = new ArrayList<>();
    private String title;
    private int type;
    private int resolvedEnabled;
    private int resolvedRequired;
    private int evaluationMode;

    public long getTimeoutMinutes() { return timeoutMinutes; }
    public List<Object> getEvaluationEntryList() { return evaluationEntryList; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    public int isResolvedEnabled() { return resolvedEnabled; }
    public int isResolvedRequired() { return resolvedRequired; }
    /** 2: the host app shows the evaluation screen */
    public int getEvaluationMode() { return evaluationMode; }
}
