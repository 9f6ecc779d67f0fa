package app.response;

import app.protocol.Response;
import a.g.a.d.response.item.EmptyItemHandler;
import app.session.model.SessionStore;
import app.sync.command.typed.StatusOneCommand;
import app.sync.command.typed.StatusThreeCommand;
import app.sync.command.typed.StatusTwoCommand;

/**
 * 会话状态类命令返回的处理
 *
 */
public class MessageStatusHandler extends BaseHandler {

    /**
     * Status one removes the session only when the code is 1 or 3; any other code leaves the store
     * untouched.
     */
    private void handleStatusOne(EmptyItemHandler response) {
        if (response.isHttpOk()) {
            StatusOneCommand data = (StatusOneCommand) extract(response);
            if ((data.getCode() == 1) || (data.getCode() == 3)) {
                SessionStore.removeSession(data.getSessionId());
            }
        }
        // The reply is sent whether or not the HTTP status was OK, so the caller is answered even
        // when nothing is changed.
        reply(response, null);
    }

    private void handleStatusTwo(EmptyItemHandler response) {
        if (response.isHttpOk()) {
            StatusTwoCommand data = (StatusTwoCommand) extract(response);
            SessionStore.updateStatus(data.getSessionId(), data.getStatus());
        }
        reply(response, null);
    }

    private void handleStatusThree(EmptyItemHandler response) {
        if (response.isHttpOk()) {
            StatusThreeCommand data = (StatusThreeCommand) extract(response);
            SessionStore.clearSession(data.getSessionId());
        }
        reply(response, null);
    }

    @Override
    public void handle(Response response) {
        byte event = response.getFlags();
        // Flags values other than 1, 2 and 3 fall through the switch with no reply at all.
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
