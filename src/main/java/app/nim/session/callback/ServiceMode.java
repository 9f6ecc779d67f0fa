/*
 * Three service modes, each tied to an integer code 0, 1 or 2 in declaration order.
 */
package app.nim.session.callback;

public enum ServiceMode {
    INIT(0),
    IM(1),
    @Deprecated
    CHAT_ROOM_INDEPENDENT(2);

    private int code;

    ServiceMode(int value) {
        code = value;
    }

}
