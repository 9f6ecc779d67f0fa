package app.im.report.sync;

import app.codec.RawPacket;
import app.codec.pack.PackWriter;
import app.im.core.observer.UserCallback;

/**
 * 请求基类: 包体由 build 给出, 业务id 与命令id 由子类给出。
 * Subclasses name the two ids in one of several ways (serviceId/commandId, type/subType,
 * type/code, category/subtype); each name falls back to the next, so overriding any one pair is
 * enough.
 */
public abstract class MessageBuilder {
    private RawPacket session;
    private UserCallback callback;

    public abstract PackWriter build();

    /**
     * The chains end at getCategory and getSubtype, which return 0, so a subclass that overrides
     * nothing sends both ids as 0.
     */
    public byte getServiceId() {
        return getType();
    }

    public byte getType() {
        return getCategory();
    }

    public byte getCategory() {
        return 0;
    }

    public byte getCommandId() {
        return getSubType();
    }

    public byte getSubType() {
        return getCode();
    }

    public byte getCode() {
        return getSubtype();
    }

    public byte getSubtype() {
        return 0;
    }

    /**
     * The header this request goes out with; made on first use from the two ids.
     */
    public RawPacket getSession() {
        // The ids are read once. Later changes to the overridden getters do not reach a header
        // already made. The same header, with its serial, is reused whenever this request is sent
        // again.
        if (session == null) {
            session = new RawPacket(getServiceId(), getCommandId());
        }
        return session;
    }

    public void setCallback(UserCallback callback) {
        this.callback = callback;
    }

    public UserCallback getCallback() {
        return callback;
    }
}
