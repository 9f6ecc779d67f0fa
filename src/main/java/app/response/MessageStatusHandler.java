/*
 * Handles replies to session-status commands: handle picks one of three paths by the response
 * flags byte and casts the response to EmptyItemHandler. When the HTTP status is OK and the
 * extracted data is present, each path updates SessionStore. Every path then calls reply with
 * null, whatever the outcome. Flags other than 1, 2 or 3 are ignored without a reply.
 */
package app.response;

import a.g.a.d.response.item.EmptyItemHandler;
import app.session.model.SessionStore;
import app.im.sdk.sync.typed.NamedValueCommand;
import app.im.sdk.sync.typed.ElementCommand;
import app.im.sdk.sync.typed.BoolStringCommand;

/**
 * 会话状态类命令返回的处理
 *
 */
public class MessageStatusHandler extends BaseHandler {

    private void handleStatusOne(EmptyItemHandler response) {
        if (response.isHttpOk()) {
            NamedValueCommand data = (NamedValueCommand) extract(response);
            // Only kinds 1 and 3 remove the named session; other kinds, or a null extract, leave
            // the store as it is.
            if (data != null && ((data.getKind() == 1) || (data.getKind() == 3))) {
                SessionStore.removeSession(data.getName());
            }
        }
        reply(response, null);
    }

    private void handleStatusTwo(EmptyItemHandler response) {
        if (response.isHttpOk()) {
            BoolStringCommand data = (BoolStringCommand) extract(response);
            if (data != null) {
                SessionStore.updateStatus(data.getName(), data.isFlag());
            }
        }
        reply(response, null);
    }

    private void handleStatusThree(EmptyItemHandler response) {
        if (response.isHttpOk()) {
            ElementCommand data = (ElementCommand) extract(response);
            if (data != null) {
                SessionStore.clearSession(data.getElement());
            }
        }
        reply(response, null);
    }

    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        byte event = response.getFlags();
        // Each case casts to EmptyItemHandler, so a response of another type arriving under these
        // flags throws ClassCastException.
        switch (event) {
            case 1:
                handleStatusOne((EmptyItemHandler) response);
                break;

            case 2:
                handleStatusTwo((EmptyItemHandler) response);
                break;

            case 3:
                handleStatusThree((EmptyItemHandler) response);
                break;
        }
    }
}
