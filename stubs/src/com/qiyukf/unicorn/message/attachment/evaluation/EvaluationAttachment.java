// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.evaluation.EvaluationAttachment (evaluation invitation, template form).
package com.qiyukf.unicorn.message.attachment.evaluation;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.template.EvaluationTemplate;

public class EvaluationAttachment extends BaseAttachment {
    @JsonField(name = "sessionid")
    private long sessionId;
    @JsonField(name = "content")
    private String content;
    @JsonField(name = "lastRemark")
    private String lastRemark;
    @JsonField(name = "lastSource")
    private int lastSource;
    @JsonField(name = "evaluated")
    private boolean evaluated;
    @JsonField(name = "modifiable")
    private boolean modifiable;
    @JsonField(name = "evaluationTimes")
    private int evaluationTimes;
    @JsonField(name = "disabled")
    private boolean disabled;
    private EvaluationTemplate template = new EvaluationTemplate();

    public long getSessionId() { return sessionId; }
    public EvaluationTemplate getTemplate() { return template; }
    public String getLastRemark() { return lastRemark; }
    public int getLastSource() { return lastSource; }
    public boolean isEvaluated() { return evaluated; }
    public boolean isModifiable() { return modifiable; }
    public int getEvaluationTimes() { return evaluationTimes; }
    public boolean isDisabled() { return disabled; }

    @Override
    public String getContent() {
        return content;
    }
}
