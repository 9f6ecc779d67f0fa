package app.nim.session.callback;

import java.io.Serializable;

/**
 * @brief Event callback
 */
public interface EventListener<T> extends Serializable {
    /**
     * @param data Callback data
     */
    void onEvent(T data);
}
