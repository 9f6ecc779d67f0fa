// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.model.RobotResult.
package com.qiyukf.unicorn.model;

import java.util.List;

public class RobotResult {
    private List<String> robotIds;
    private String content;

    public List<String> getRobotIds() { return robotIds; }
    public void setRobotIds(List<String> robotIds) { this.robotIds = robotIds; }
    public void setContent(String content) { this.content = content; }
}
