/*
 * Decides whether a message's sender is held back by a team's mute setting, for both ordinary
 * teams and super teams. Each kind has two paths, chosen by the static cacheEnabled switch. One
 * path reads team and member objects through ObjectCache, loading and storing them on a miss. The
 * other reads the raw flag bits and the member role straight from the team service. Both follow
 * one rule: a muted team blocks everyone, a manager-only team blocks anyone whose role is neither
 * Manager nor Owner, and any other state blocks no one.
 */
package app.chat.flags;

import msgenum.SessionType;
import model.ChatMessage2;
import app.chat.core.api.team.constant.MemberRole;
import app.chat.core.api.team.constant.NotifyState;
import app.chat.settings.ChatSettings;
import app.chat.settings.ChatSummary;
import app.chat.settings.SuperTeamService;
import app.chat.core.util.ObjectCache;

public class TeamPermissions {

    /**
     * Shared by every caller, and off until setCacheEnabled(true) is called.
     */
    private static boolean cacheEnabled;

    public static void setCacheEnabled(final boolean enabled) {
        cacheEnabled = enabled;
    }

    /**
     * reset all cached data
     */
    public static void resetCache() {
        // Clears only when caching was on, and turns caching off in the same step, so later checks
        // go to the service until setCacheEnabled(true) is called again.
        if (cacheEnabled) {
            cacheEnabled = false;
            ObjectCache.getInstance().clear(TeamInfo.class);
            ObjectCache.getInstance().clear(TeamMember.class);
            ObjectCache.getInstance().clear(ChatSettings.class);
            ObjectCache.getInstance().clear(ChatSummary.class);
        }
    }

    /**
     * 判断消息发送者在群内是否处于禁言状态
     */
    public static boolean canOperateOn(ChatMessage2 message) {
        // Any session type other than Team or SUPER_TEAM returns false, so such messages are never
        // reported as muted.
        if (message.getSessionType() == SessionType.Team) {
            return checkNormalTeamPermission(message.getSessionId(), message.getFromAccount());
        } else if (message.getSessionType() == SessionType.SUPER_TEAM) {
            return checkSuperTeamPermission(message.getSessionId(), message.getFromAccount());
        } else {
            return false;
        }
    }

    /**
     * 检查普通群权限
     */
    private static boolean checkNormalTeamPermission(String teamId, String account) {
        return cacheEnabled ?
                checkCachedNormalPermission(teamId, account) :
                checkDbNormalPermission(teamId, account);
    }

    private static boolean checkCachedNormalPermission(String teamId, String account) {
        // On a miss the team is loaded and stored under its id, so later checks for that team skip
        // the service.
        TeamInfo teamInfo = ObjectCache.getInstance().get(TeamInfo.class, teamId);
        if (teamInfo == null) {
            teamInfo = TeamService.getTeam(teamId);
            ObjectCache.getInstance().put(teamId, teamInfo);
        }
        // Mute is checked before any role, so even an owner gets true here.
        if (teamInfo.getNotifyState() == NotifyState.Mute) {
            return true;
        }
        if (teamInfo.getNotifyState() == NotifyState.Manager) {
            TeamMemberKey key = new TeamMemberKey(teamId, account);
            TeamMember member = ObjectCache.getInstance().get(TeamMember.class, key);
            if (member == null) {
                member = TeamService.getMember(teamId, account);
                ObjectCache.getInstance().put(key, member);
            }
            // Any role other than Manager or Owner gives true; an Owner gives false.
            return member.getRole() != MemberRole.Manager && member.getRole() != MemberRole.Owner;
        } else {
            return false;
        }
    }

    private static boolean checkDbNormalPermission(String teamId, String account) {
        // Same rule as the cached path, but the flag bits are read on every call: the muted bit is
        // tested first, then the manager bit.
        long flags = TeamService.getFlags(teamId);
        if (ChatFlags.isMuted(flags)) {
            return true;
        }
        if (ChatFlags.isManager(flags)) {
            MemberRole role = TeamService.getMemberRole(teamId, account);
            return role != MemberRole.Manager && role != MemberRole.Owner;
        } else {
            return false;
        }
    }

    /**
     * 检查超级群权限
     */
    private static boolean checkSuperTeamPermission(String teamId, String account) {
        return cacheEnabled ?
                checkCachedSuperPermission(teamId, account) :
                checkDbSuperPermission(teamId, account);
    }

    /**
     * Mirrors the cached path for ordinary teams, with ChatSettings' notify level and
     * ChatSummary's kind in place of TeamInfo and TeamMember.
     */
    private static boolean checkCachedSuperPermission(String teamId, String account) {
        ChatSettings setting = ObjectCache.getInstance().get(ChatSettings.class, teamId);
        if (setting == null) {
            setting = SuperTeamService.getTeam(teamId);
            ObjectCache.getInstance().put(teamId, setting);
        }
        if (setting.getNotifyLevel() == NotifyState.Mute) {
            return true;
        }
        if (setting.getNotifyLevel() == NotifyState.Manager) {
            TeamMemberKey key = new TeamMemberKey(teamId, account);
            ChatSummary summary = ObjectCache.getInstance().get(ChatSummary.class, key);
            if (summary == null) {
                summary = SuperTeamService.getMember(teamId, account);
                ObjectCache.getInstance().put(key, summary);
            }
            return summary.getKind() != MemberRole.Manager && summary.getKind() != MemberRole.Owner;
        } else {
            return false;
        }
    }

    private static boolean checkDbSuperPermission(String teamId, String account) {
        // Flags come from SuperTeamService rather than TeamService, but the bit tests are the
        // same.
        long flags = SuperTeamService.getFlags(teamId);
        if (ChatFlags.isMuted(flags)) {
            return true;
        }
        if (ChatFlags.isManager(flags)) {
            MemberRole role = SuperTeamService.getMemberRole(teamId, account);
            return role != MemberRole.Manager && role != MemberRole.Owner;
        } else {
            return false;
        }
    }
}
