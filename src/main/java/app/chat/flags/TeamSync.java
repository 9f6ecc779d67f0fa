/*
 * Writes team and member changes into local storage through TeamService, then tells TeamCacheSync
 * so observers see the new state. parseFields turns incoming JSON objects into ElementData with
 * numeric keys before TeamInfo builds from them. Partial updates load the stored object and
 * overwrite only the tags present. They then take the same save path as full ones. updateTeam
 * reapplies the mute state from stored flags before saving a team, and saveMember runs
 * refreshSelfTeam before saving a member.
 */
package app.chat.flags;

import app.im.report.AccountManager;
import app.codec.model.ElementData;
import app.im.sdk.sync.SessionHelper;
import app.im.sdk.observer.TeamCacheSync;
import app.util.JsonUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TeamSync {

    /**
     * ============================== 批量更新 ==============================
     */

    public static void syncMembers(final ArrayList<TeamMember> members) {
        // Each member goes through refreshSelfTeam before the whole list is stored in one insert
        // call, followed by a single batch notification.
        for (TeamMember m : members) {
            refreshSelfTeam(m);
        }
        TeamService.insertMembers(members);
        TeamCacheSync.onMembersUpdated(members);
    }

    /**
     * ============================== 解析 ==============================
     */

    public static TeamInfo parseTeamInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(data);
            // The team record sits under the tinfo key; a missing key or a bad field throws, and
            // the method returns null.
            JSONObject info = object.getJSONObject("tinfo");
            return TeamInfo.fromFields(parseFields(info));
        } catch (Exception ignored) {
        }
        return null;
    }

    public static TeamInfo teamInfoFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            // Any failure while parsing or building, such as a non-numeric key, ends in null
            // rather than an exception.
            return TeamInfo.fromFields(parseFields(object));
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * ============================== 工具 ==============================
     */

    public static void updateTeam(final TeamInfo teamInfo) {
        // Reapplies mute state from the stored flag bits before the insert, so notifyState matches
        // them when the team is saved and broadcast.
        TeamInfo.applyMuteState(teamInfo, TeamService.getFlags(teamInfo.getId()));
        TeamService.insertTeam(teamInfo);
        TeamCacheSync.onTeamUpdated(teamInfo);
    }

    public static void saveMember(final TeamMember member) {
        refreshSelfTeam(member);
        TeamService.insertMember(member);
        TeamCacheSync.onMemberUpdated(member);
    }

    public static void removeMember(final String teamId, final String account) {
        TeamService.deleteMember(teamId, account);
        TeamCacheSync.onMemberRemoved(teamId, account);
    }

    /**
     * ============================== 单次更新 ==============================
     */

    public static void applyTeamUpdate(final String teamId, final ElementData field) {
        TeamInfo team = TeamService.getTeam(teamId);
        // An update for a team not stored locally is dropped.
        if (team == null) {
            return;
        }

        for (int i = 0; i < field.size(); ++i) {
            int tag = field.keyAt(i);
            // Text fields take the value at position i, while numeric ones are read by tag.
            // Unlisted tags such as 1 or 9 are ignored and keep their stored value.
            switch (tag) {
                case 3:
                    team.setName(field.valueAt(i));
                    break;
                case 14:
                    team.setCustomInfo(field.valueAt(i));
                    break;
                case 15:
                    team.setTag(field.valueAt(i));
                    break;
                case 12:
                    team.setMemberUpdateTime(field.getLong(tag));
                    break;
                case 16:
                    team.setJoinType(field.getInt(tag));
                    break;
                case 18:
                    team.setAvatar(field.valueAt(i));
                    break;
                case 19:
                    team.setCustomFlag(field.valueAt(i));
                    break;
                case 20:
                    team.setIntro(field.valueAt(i));
                    break;
                case 21:
                    team.setVerifyType(field.getInt(tag));
                    break;
                case 22:
                    team.setInviteMode(field.getInt(tag));
                    break;
                case 23:
                    team.setTeamMode(field.getInt(tag));
                    break;
                case 24:
                    team.setAgreeMode(field.getInt(tag));
                    break;
                case 101:
                    team.setMuteMode(field.getInt(tag));
                    break;
            }
        }
        // Saves once after all tags are applied, even if none matched.
        updateTeam(team);
    }

    public static void applyMemberUpdate(final ElementData field) {
        // Tags 1 and 3 give the team id and account used to find the stored member; if no member
        // is found, the update is dropped.
        TeamMember member = TeamService.getMember(field.getString(1), field.getString(3));
        if (member != null) {
            // Only tags present in the update overwrite stored values; the rest are kept.
            if (field.has(5)) {
                member.setAlias(field.getString(5));
            }
            if (field.has(7)) {
                member.setJoinTime(field.getLong(7));
            }
            if (field.has(12)) {
                member.setExtensionJson(field.getString(12));
            }
            if (field.has(13)) {
                member.setMuted(field.getInt(13));
            }
            saveMember(member);
        }
    }

    public static void removeMembers(final String teamId, final List<String> members) {
        for (String m : members) {
            removeMember(teamId, m);
        }
    }

    public static void setMemberState(final String teamId, final String account, boolean isMember) {
        TeamService.setMemberValid(teamId, account, isMember);
        // Notifies with the member as reloaded after the change.
        TeamCacheSync.onMemberUpdated(TeamService.getMember(teamId, account));
    }

    public static void setTeamMuted(final String teamId, final boolean mute) {
        setTeamMutedAndSync(teamId, mute, true);
    }

    public static void setTeamMutedAndSync(String teamId, boolean mute, boolean sync) {
        // Calls SessionHelper.setTime with 0 for the team before its mute state changes.
        SessionHelper.setTime(teamId, 0L);
        if (mute) {
            TeamService.muteTeam(teamId);
        } else {
            TeamService.unmuteTeam(teamId);
        }
        TeamService.refreshTeam(teamId);
        if (sync) {
            // The team passed to observers is loaded after both the mute change and the refresh.
            TeamCacheSync.onTeamStateChanged(TeamService.getTeam(teamId));
        }
    }

    public static ElementData parseFields(final JSONObject object) {
        ElementData fields = new ElementData();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String _tag = keys.next();
            // Each JSON key must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException. Each value is stored as the string JsonUtils.getString
            // returns, so key "9" becomes tag 9.
            fields.put(Integer.parseInt(_tag), JsonUtils.getString(object, _tag));
        }
        return fields;
    }


    public static void refreshSelfTeam(final TeamMember member) {
        // 自己的成员标志与群标志不一致时，重新应用到群
        if (member.getAccount().equals(AccountManager.getCurrentAccount()) &&
                TeamService.getFlags(member.getTeamId()) != member.getJoinTime()) {
            // Runs only for the signed-in account's own record; a team not found locally is
            // skipped and no notification is sent.
            TeamInfo info = TeamService.getTeam(member.getTeamId());
            if (info != null) {
                TeamInfo.applyMuteState(info, member.getJoinTime());
                TeamCacheSync.onTeamUpdated(info);
            }
        }
    }

}
