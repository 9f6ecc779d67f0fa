/*
 * A read-only view of a team: its id and whether it is muted.
 */
package app.chat.core.api.team.model;

/**
 * 群资料
 */
public interface TeamInfoBase {
    String getId();

    boolean mute();
}
