/*
 * Registers or unregisters a Boolean listener for multi-port push config changes, chosen by the
 * register flag.
 */
package app.nim.session.multiport;

import app.nim.session.callback.EventListener;
import app.nim.session.core.ObserverService;

@ObserverService
public interface MultiportPushConfigObserver {

    /**
     * 多端推送配置同步通知观察。
     *
     * @param listener 在开启多端推送或关闭多端推送时触发通知。
     */
    void observeMultiportPushConfigNotify(EventListener<Boolean> listener, boolean register);
}
