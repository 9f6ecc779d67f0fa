/*
 * Identifies a team member by team id and account, and serves as the ObjectCache key for member
 * lookups.
 */
package app.chat.flags;

public class TeamMemberKey {
    private String teamId;
    private String account;

    public TeamMemberKey(final String teamId, final String account) {
        this.teamId = teamId;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getTeamId() {
        return teamId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // A key with a null team id or account equals only itself, because the identity check
        // above runs first.
        if (o == null || teamId == null || account == null || !(o instanceof TeamMemberKey)) {
            return false;
        }
        TeamMemberKey k = (TeamMemberKey) o;
        return teamId.equals(k.getTeamId()) && account.equals(k.getAccount());
    }

    @Override
    public int hashCode() {
        // Sums both hashes so that equal keys hash alike; a key with any null part hashes to 0.
        return (teamId != null && account != null) ? (teamId.hashCode() + account.hashCode()) : 0;
    }
}
