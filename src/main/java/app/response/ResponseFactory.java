/*
 * Base for factories that map a command to a response class, an optional handler and an optional
 * extra code; the command is identified by a major and a minor byte from a RawPacket. Subclasses
 * fill the tables in registerAll, which the constructor calls, by passing annotated classes to
 * registerHandler. Lookups then use keyOf on each incoming packet. newResponse creates the class
 * by reflection, getHandler returns the shared handler, and getExtraCode returns the tag's code.
 */
package app.response;

import app.codec.RawPacket;
import app.log.Logger;
import a.g.a.d.response.ResponseType;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 按命令号注册响应类型和处理器的工厂基类
 *
 */
public abstract class ResponseFactory {
    private SparseArray<Class<? extends a.g.a.d.response.ResponseHandler>> responseClasses = new SparseArray<>();
    private SparseIntArray extraCodes = new SparseIntArray();
    private SparseArray<ResponseHandler> responseHandlers = new SparseArray<>();

    /**
     * Puts major in the upper half-word and minor in the lower one: makeKey(0x04, 0x01) gives
     * 0x40001.
     */
    protected static int makeKey(byte major, byte minor) {
        int key = major;
        key <<= 16;
        key |= minor;
        return key;
    }

    public static ResponseFactory create(boolean foreground) {
        return foreground ? ClientResponseFactory.InstanceHolder.instance :
                OfflineResponseFactory.InstanceHolder.instance;
    }

    protected ResponseFactory() {
        // Runs before subclass field initializers, so registerAll may only use the tables declared
        // here, which are already set.
        registerAll();
    }

    private Class<? extends a.g.a.d.response.ResponseHandler> findClass(RawPacket metaData) {
        if (metaData == null || responseClasses == null) {
            return null;
        }
        return responseClasses.get(keyOf(metaData));
    }

    protected static int keyOf(RawPacket metaData) {
        return makeKey(metaData.getMajor(), metaData.getMinor());
    }

    protected void registerHandler(Class<? extends a.g.a.d.response.ResponseHandler> clazz, ResponseHandler handler) {
        ResponseType annotation = clazz.getAnnotation(ResponseType.class);
        if (annotation == null) {
            return;
        }
        byte major = annotation.id();
        String[] tags = annotation.tags();
        if (tags.length == 0) {
            return;
        }
        for (String tag : tags) {
            // 格式: 子命令号[#附加码]
            String[] parts = tag.split("#");
            if (parts.length == 0) {
                continue;
            }
            byte minor = Byte.parseByte(parts[0]);
            int key = makeKey(major, minor);
            if (parts.length >= 2) {
                int code = Integer.parseInt(parts[1]);
                extraCodes.append(key, code);
            }
            responseClasses.append(key, clazz);
            // The class is stored even without a handler, so such a command counts as registered
            // but getHandler returns null for it.
            if (handler != null) {
                responseHandlers.append(key, handler);
            }
        }
    }

    public boolean isRegistered(RawPacket metaData) {
        return ((metaData != null)
                && (responseClasses.indexOfKey(keyOf(metaData))) >= 0);
    }

    Integer getExtraCode(RawPacket request) {
        // SparseIntArray.get returns 0 for an absent key, so an unregistered command yields 0, not
        // null; only a null request gives null.
        return ((request == null) || (extraCodes == null)) ? null :
                extraCodes.get(keyOf(request));
    }

    public ResponseHandler getHandler(RawPacket connection) {
        return ((connection == null) || (responseHandlers == null)) ? null :
                responseHandlers.get(keyOf(connection));
    }

    a.g.a.d.response.ResponseHandler newResponse(RawPacket connection) {
        Class<? extends a.g.a.d.response.ResponseHandler> clazz = findClass(connection);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException error) {
            Logger.error("ResponseFactory", "newResponse is error", error);
            return null;
        }
    }

    protected abstract void registerAll();
}
