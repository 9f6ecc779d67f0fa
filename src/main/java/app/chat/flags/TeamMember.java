/*
 * Holds one member's entry in a team, built from an ElementData record keyed by numeric tags in
 * the same way as TeamInfo. The role code becomes a MemberRole, and the extension is kept as raw
 * JSON text. TeamSync creates, edits and stores these objects. TeamPermissions reads getRole to
 * decide whether a member counts as a manager or owner.
 */
package app.chat.flags;

import app.chat.core.api.team.constant.MemberRole;
import app.chat.core.api.team.model.TeamMemberBase;
import app.session2.ExtensionParser;
import app.codec.model.ElementData;

import java.util.Map;

@SuppressWarnings("unused")
public class TeamMember implements TeamMemberBase {
    /**
     * Set either from a raw code through setRoleCode or directly through setRole.
     */
    private MemberRole role;
    private long joinTime;
    private String account;
    private String teamId;
    private int status;
    private long updateTime;
    private String alias;
    private String extensionJson;
    private boolean muted;
    private String remark;

    /**
     * ========================== constructor ==========================
     */

    public static final TeamMember fromFields(ElementData fields) {
        // Only the tags read below are copied; every other tag in the record is ignored.
        TeamMember member = new TeamMember();
        member.setTeamId(fields.getString(1));
        member.setAccount(fields.getString(3));
        member.setAlias(fields.getString(5));
        member.setRoleCode(fields.getInt(4));
        member.setStatus(fields.getInt(9));
        member.setJoinTime(fields.getLong(7));
        member.setUpdateTime(fields.getLong(10));
        member.setExtensionJson(fields.getString(12));
        member.setMuted(fields.getInt(13));
        member.setRemark(fields.getString(14));
        return member;
    }

    /**
     * ========================== getter and setter ==========================
     */

    @Override
    public String getTitle() {
        // The title is the alias field; no separate title is stored.
        return alias;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setRoleCode(final int roleCode) {
        this.role = MemberRole.fromValue(roleCode);
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public void setJoinTime(final long time) {
        this.joinTime = time;
    }

    public void setRole(final MemberRole role) {
        this.role = role;
    }

    public void setTeamId(final String teamId) {
        this.teamId = teamId;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public Map<String, Object> getExtension() {
        // Parses extensionJson again on each call rather than keeping a parsed copy.
        return ExtensionParser.toMap(extensionJson);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public String getExtensionJson() {
        return extensionJson;
    }

    public void setMuted(int muted) {
        // Only the code 1 means muted; 0, 2 or any other value stores false.
        this.muted = muted == 1;
    }

    public void setAlias(String _alias) {
        this.alias = _alias;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTeamId() {
        return teamId;
    }

    public MemberRole getRole() {
        return role;
    }

    public boolean isMuted() {
        return muted;
    }
}
