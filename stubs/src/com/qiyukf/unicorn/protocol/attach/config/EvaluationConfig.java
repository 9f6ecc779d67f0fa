// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.config.EvaluationConfig.
package com.qiyukf.unicorn.protocol.attach.config;

import java.util.ArrayList;
import java.util.List;

public class EvaluationConfig {
    private final List<Object> evaluationEntryList = new ArrayList<>();
    private String title, imageUrl;
    private int type, resolvedEnabled, resolvedRequired, mode;

    public List<Object> getEvaluationEntryList() { return evaluationEntryList; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    public int isResolvedEnabled() { return resolvedEnabled; }
    public int isResolvedRequired() { return resolvedRequired; }
    /** 2: the host app shows the evaluation screen */
    public int getMode() { return mode; }
    public String getImageUrl() { return imageUrl; }
}
