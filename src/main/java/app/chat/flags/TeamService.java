/*
 * Keeps teams by id, members by the pair of team id and account, and a long flag word per team,
 * all in static maps. Every locking method is static synchronized on the class, so nested calls
 * such as muteTeam calling getFlags re-enter the same lock. Muting changes only the flag word; the
 * stored TeamInfo picks up the change when refreshTeam passes the flags to
 * TeamInfo.applyMuteState. Lookups of absent teams or members return null rather than throwing.
 */
package app.chat.flags;

import app.chat.core.api.team.constant.MemberRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 群与群成员的本地存储, 以及每个群的标志位 (见 ChatFlags)。
 */
public class TeamService {
    private static final Map<String, TeamInfo> teams = new HashMap<>();
    private static final Map<TeamMemberKey, TeamMember> members = new HashMap<>();
    private static final Map<String, Long> flags = new HashMap<>();

    public static synchronized void insertTeam(TeamInfo team) {
        // A team with the same id replaces the earlier entry.
        teams.put(team.getId(), team);
    }

    public static synchronized TeamInfo getTeam(String teamId) {
        return teams.get(teamId);
    }

    public static synchronized String getTeamName(String teamId) {
        TeamInfo team = teams.get(teamId);
        return team == null ? null : team.getName();
    }

    public static synchronized long getFlags(String teamId) {
        Long f = flags.get(teamId);
        // A team with no stored flags reads as 0, so the first muteTeam builds on an empty flag
        // word.
        return f == null ? 0 : f;
    }

    public static synchronized void muteTeam(String teamId) {
        // Only the flag word is updated here. The stored TeamInfo reflects it after refreshTeam is
        // called.
        flags.put(teamId, ChatFlags.withMuted(getFlags(teamId), true));
    }

    public static synchronized void unmuteTeam(String teamId) {
        flags.put(teamId, ChatFlags.withMuted(getFlags(teamId), false));
    }

    /**
     * Re-applies the stored flags to the stored team.
     */
    public static synchronized void refreshTeam(String teamId) {
        TeamInfo team = teams.get(teamId);
        if (team != null) {
            TeamInfo.applyMuteState(team, getFlags(teamId));
        }
    }

    public static synchronized void insertMember(TeamMember member) {
        // The key combines team id and account, so the same account in two teams gives two
        // entries, and reinserting a member replaces the old one.
        members.put(new TeamMemberKey(member.getTeamId(), member.getAccount()), member);
    }

    public static synchronized void insertMembers(ArrayList<TeamMember> list) {
        for (TeamMember m : list) {
            insertMember(m);
        }
    }

    public static synchronized void deleteMember(String teamId, String account) {
        members.remove(new TeamMemberKey(teamId, account));
    }

    public static synchronized TeamMember getMember(String teamId, String account) {
        return members.get(new TeamMemberKey(teamId, account));
    }

    /**
     * Not synchronized itself, but its lookup runs through the synchronized getMember.
     */
    public static TeamMember getTeamInfo(String teamId, String account) {
        return getMember(teamId, account);
    }

    public static synchronized MemberRole getMemberRole(String teamId, String account) {
        TeamMember m = getMember(teamId, account);
        // A null result means the member is not stored. It is not a role value.
        return m == null ? null : m.getRole();
    }

    /**
     * Status 1 marks a member in the team, 0 one that has left.
     */
    public static synchronized void setMemberValid(String teamId, String account, boolean valid) {
        TeamMember m = getMember(teamId, account);
        if (m != null) {
            // A member that is not stored is skipped without error.
            m.setStatus(valid ? 1 : 0);
        }
    }
}
