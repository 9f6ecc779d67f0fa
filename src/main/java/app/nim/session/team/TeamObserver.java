/*
 * Observer contract for team and team-member change events. Each method takes an EventListener and
 * a boolean flag. Team updates and member removals or updates arrive as lists. A team removal
 * arrives as a single TeamInfoBase.
 */
package app.nim.session.team;

import app.nim.session.callback.EventListener;
import app.chat.flags.TeamMember;
import app.chat.core.api.team.model.TeamInfoBase;
import app.nim.session.core.ObserverService;

import com.netease.nimlib.apt.annotation.NIMService;

import java.util.List;

@ObserverService
@NIMService("\u7fa4\u670d\u52a1\u89c2\u5bdf\u8005")
public interface TeamObserver {
    void observeTeamUpdate(EventListener<List<TeamInfoBase>> event, boolean ongoing);

    /**
     * Unlike the other three methods, this one delivers one TeamInfoBase per event, not a list.
     */
    void observeTeamRemove(EventListener<TeamInfoBase> event, boolean ongoing);

    void observeMemberRemove(EventListener<List<TeamMember>> event, boolean ongoing);

    void observeMemberUpdate(EventListener<List<TeamMember>> event, boolean ongoing);

}
