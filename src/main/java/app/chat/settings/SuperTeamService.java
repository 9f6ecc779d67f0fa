/*
 * Keeps super teams by id, their members by the pair of team id and account, and a long flag word
 * per team, all in static maps. Its methods only look data up and never add to these maps. Missing
 * entries give null, and missing flags give 0.
 */
package app.chat.settings;

import app.chat.core.api.team.constant.MemberRole;
import app.chat.flags.TeamMemberKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 超大群与其成员的本地存储。
 */
public class SuperTeamService {
    private static final Map<String, ChatSettings> teams = new HashMap<>();
    private static final Map<TeamMemberKey, ChatSummary> members = new HashMap<>();
    private static final Map<String, Long> flags = new HashMap<>();

    public static synchronized ChatSettings getTeam(String teamId) {
        return teams.get(teamId);
    }

    /**
     * ChatSettings keeps no team name, so callers fall back to their default label.
     */
    public static String getSuperTeamName(String teamId) {
        return null;
    }

    public static synchronized long getFlags(String teamId) {
        Long f = flags.get(teamId);
        // A team with no stored flags reads as 0.
        return f == null ? 0 : f;
    }

    public static synchronized ChatSummary getMember(String teamId, String account) {
        return members.get(new TeamMemberKey(teamId, account));
    }

    /**
     * Not synchronized itself, but its lookup runs through the synchronized getMember.
     */
    public static ChatSummary getSuperTeamInfo(String teamId, String account) {
        return getMember(teamId, account);
    }

    public static synchronized MemberRole getMemberRole(String teamId, String account) {
        ChatSummary m = getMember(teamId, account);
        // The role comes from the member summary's getKind. A member that is not stored gives
        // null.
        return m == null ? null : m.getKind();
    }
}
