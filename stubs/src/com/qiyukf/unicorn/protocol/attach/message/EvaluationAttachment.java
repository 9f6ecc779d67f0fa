// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.message.EvaluationAttachment (evaluation invitation, config form).
package com.qiyukf.unicorn.protocol.attach.message;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.config.EvaluationConfig;

public class EvaluationAttachment extends BaseAttachment {
    @JsonField(name = "sessionid")
    private long sessionId;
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
    @JsonField(name = "finished")
    private boolean evaluationFinished;
    private final EvaluationConfig config = new EvaluationConfig();

    public EvaluationConfig getConfig() { return config; }
    public String getLastRemark() { return lastRemark; }
    public int getLastSource() { return lastSource; }
    public long getSessionId() { return sessionId; }
    public boolean isEvaluated() { return evaluated; }
    public boolean isModifiable() { return modifiable; }
    public int getEvaluationTimes() { return evaluationTimes; }
    public boolean isEvaluationFinished() { return evaluationFinished; }
}
