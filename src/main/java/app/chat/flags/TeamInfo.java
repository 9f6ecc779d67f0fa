/*
 * Holds one team's profile and settings, built from an ElementData record keyed by numeric tags,
 * and turns raw integer codes into enum values through each enum's fromValue. fromFields is the
 * usual entry point. It copies each numbered field through a setter, then asks TeamService for the
 * team's flag bits and passes them to applyMuteState. applyMuteState sets muted and manager and
 * derives the notify state from them. TeamSync reuses applyMuteState after editing a stored team,
 * so notifyState comes from flag bits rather than from any field of the record.
 */
package app.chat.flags;

import app.chat.core.api.team.constant.AgreeMode;
import app.chat.core.api.team.constant.InviteMode;
import app.chat.core.api.team.constant.JoinType;
import app.chat.core.api.team.constant.MuteMode;
import app.chat.core.api.team.constant.NotifyState;
import app.chat.core.api.team.constant.TeamMode;
import app.chat.core.api.team.constant.TeamType;
import app.chat.core.api.team.constant.VerifyType;
import app.chat.core.api.team.model.TeamInfoBase;
import app.codec.model.ElementData;

@SuppressWarnings("unused")
public class TeamInfo implements TeamInfoBase {

	private String teamId;

	private String creatorAccount;

	private int level;

	private int inviteStatus;

	private int joinStatus;

	private long createTime;

	/**
	 * Derived rather than read from the record: applyMuteState picks it from the muted and manager
	 * flags.
	 */
	private NotifyState notifyState;

	private boolean muted;

	/**
	 * Holds the manager flag from applyMuteState.
	 */
	private boolean manager;

	private MuteMode muteMode;

	private InviteMode inviteMode;

	private String name;

	private String intro;

	private String announcement;

	private long memberUpdateTime;

	private long lastUpdateTime;

	private int memberCount;

	private String tag;

	/**
	 * Filled by setCustomFlag (tag 19), not by a setter of its own name, and read back through
	 * getExtendInfo.
	 */
	private String extendInfo;

	private String avatar;

	private String customInfo;

	private VerifyType verifyType;

	private TeamType teamType;

	private JoinType joinType;

	private AgreeMode agreeMode;

	private TeamMode teamMode;

	/**
	 * True when the raw mute mode code is at or above MuteNormal's code; it is set only inside
	 * setMuteMode.
	 */
	private boolean muteNormal;

	private long expireTime;

	/**
	 * ========================== constructor ==========================
	 */

	public static final TeamInfo fromFields(ElementData fields) {
		TeamInfo info = new TeamInfo();
		// Each setter reads one numeric tag and the order among them does not matter, except that
		// the id must be set before the flag lookup at the end.
		info.setTeamId(fields.getString(1));
		info.setMemberCount(fields.getInt(9));
		info.setJoinStatus(fields.getInt(8));
		info.setName(fields.getString(3));
		info.setAnnouncement(fields.getString(5));
		info.setCreatorAccount(fields.getString(7));
		info.setLevel(fields.getInt(6));
		info.setCreateTime(fields.getLong(10));
		info.setTeamType(fields.getInt(4));
		info.setMemberUpdateTime(fields.getLong(12));
		info.setCustomInfo(fields.getString(14));
		info.setTag(fields.getString(15));
		info.setExpireTime(fields.getLong(11));
		info.setInviteStatus(fields.getInt(13));
		info.setJoinType(fields.getInt(16));
		info.setAvatar(fields.getString(18));
		info.setCustomFlag(fields.getString(19));
		info.setLastUpdateTime(fields.getLong(17));
		info.setIntro(fields.getString(20));
		info.setInviteMode(fields.getInt(22));
		info.setVerifyType(fields.getInt(21));
		info.setTeamMode(fields.getInt(23));
		info.setAgreeMode(fields.getInt(24));
		// Tag 101 sits outside the 1 to 24 block; setMuteMode also derives muteNormal from it.
		info.setMuteMode(fields.getInt(101));

		// Runs last because it needs getId() and because it overwrites notifyState from
		// TeamService's current flag bits for this team.
		applyMuteState(info, TeamService.getFlags(info.getId()));
		return info;
	}

	public static void applyMuteState(TeamInfo info, long flags) {
		// Writes the fields directly, since muted and manager have no setters.
		info.muted = ChatFlags.isMuted(flags);
		info.manager = ChatFlags.isManager(flags);
		// Muted wins over manager: with both bits set the state is Mute, with only the manager bit
		// it is Manager, and with neither it is All.
		info.setNotifyState(info.muted ? NotifyState.Mute : (info.manager ? NotifyState.Manager : NotifyState.All));
	}

	/**
	 * ========================== getter/setter ==========================
	 */

	private void setMuteNormal(boolean muteNormal) {
		this.muteNormal = muteNormal;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setInviteMode(int mode) {
		// Keeps only the enum from fromValue; the raw int is not stored.
		this.inviteMode = InviteMode.fromValue(mode);
	}

	public void setCustomFlag(String flag) {
		this.extendInfo = flag;
	}

	public String getTag() {
		return tag;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIntro() {
		return intro;
	}

	public String getCustomInfo() {
		return customInfo;
	}

    public int getMemberCount() {
        return memberCount;
    }

	public NotifyState getNotifyState() {
		return notifyState;
	}

	public MuteMode getMuteMode() {
		return muteMode;
	}

	public VerifyType getVerifyType() {
		return verifyType;
	}

	public AgreeMode getAgreeMode() {
		return agreeMode;
	}

	public InviteMode getInviteMode() {
		return inviteMode;
	}

	public TeamMode getTeamMode() {
		return teamMode;
	}

	public TeamType getTeamType() {
		return teamType;
	}

	public int getLevel() {
        return level;
    }

	public void setTeamType(final int teamType) {
		this.teamType = TeamType.fromValue(teamType);
	}

	public void setMemberUpdateTime(long memberUpdateTime) {
		this.memberUpdateTime = memberUpdateTime;
	}

	public void setNotifyState(NotifyState notifyState) {
		this.notifyState = notifyState;
	}

	public void setTeamId(final String id) {
		teamId = id;
	}

	@Override
	public String getId() {
		return teamId;
	}

	public String getName() {
		return name;
	}

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setLevel(int level) {
        this.level = level;
    }

	public void setCreateTime(final long time) {
		createTime = time;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public JoinType getJoinType() {
		return joinType;
	}

	public long getMemberUpdateTime() {
		return memberUpdateTime;
	}

	public void setVerifyType(final int m) {
		verifyType = VerifyType.fromValue(m);
	}

	/**
	 * Reports the muted flag set by applyMuteState, not anything taken from muteMode.
	 */
	@Override
	public boolean mute() {
		return muted;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setExpireTime(long time) {
		this.expireTime = time;
	}

	public void setTeamMode(final int m) {
		teamMode = TeamMode.fromValue(m);
	}

	public void setAnnouncement(String customAnnouncement) {
		this.announcement = customAnnouncement;
	}

	public boolean isOpenMembership() {
		// Both statuses must equal 1: an invite status of 1 with a join status of 0 gives false.
		return inviteStatus == 1 && joinStatus == 1;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setAgreeMode(int agreeMode) {
		this.agreeMode = AgreeMode.fromValue(agreeMode);
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setMuteMode(int muteMode) {
		this.muteMode = MuteMode.fromValue(muteMode);
		// Compares the raw int, not the enum: a code equal to or above MuteNormal's value sets
		// muteNormal true, and any lower code sets it false.
		this.setMuteNormal(muteMode >= MuteMode.MuteNormal.getValue());
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public int getInviteStatus() {
        return inviteStatus;
    }

    public void setJoinType(final int j) {
        joinType = JoinType.fromValue(j);
    }

    public void setTag(String tag2) {
        this.tag = tag2;
    }

    public String getCreatorAccount() {
        return creatorAccount;
    }

	public void setInviteStatus(int inviteStatus) {
		this.inviteStatus = inviteStatus;
	}

	public void setCreatorAccount(String creator) {
		this.creatorAccount = creator;
	}

}
