// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry.
package com.qiyukf.unicorn.api.evaluation.entry;

import java.util.List;

public class EvaluationOpenEntry {
    private List<?> evaluationEntryList;
    private String exchange, lastRemark, title;
    private int lastSource, type, resolvedEnabled, resolvedRequired;
    private long sessionId;

    public void setEvaluationEntryList(List<?> v) { evaluationEntryList = v; }
    public void setExchange(String v) { exchange = v; }
    public void setLastRemark(String v) { lastRemark = v; }
    public void setLastSource(int v) { lastSource = v; }
    public void setSessionId(long v) { sessionId = v; }
    public void setTitle(String v) { title = v; }
    public void setType(int v) { type = v; }
    public void setResolvedEnabled(int v) { resolvedEnabled = v; }
    public void setResolvedRequired(int v) { resolvedRequired = v; }
}
