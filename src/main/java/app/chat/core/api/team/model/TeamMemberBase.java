/*
 * A read-only view of one team member's account, title, remark and extension map.
 */
package app.chat.core.api.team.model;

import java.util.Map;

/**
 * 群成员资料
 */
public interface TeamMemberBase {
    String getAccount();

    String getTitle();

    String getRemark();

    Map<String, Object> getExtension();
}
