/*
 * Passes only the HTTP success of any reply it receives to TeamCacheSync.onSync, without checking
 * the flag or reading the body.
 */
package app.im.sdk.sync.dispatch.handler;

import app.im.sdk.observer.TeamCacheSync;
import app.response.BaseHandler;
import a.g.a.d.response.ResponseHandler;

public class TeamCacheHandler extends BaseHandler {
    @Override
    public void handle(ResponseHandler response) {
        TeamCacheSync.onSync(response.isHttpOk());
    }
}
