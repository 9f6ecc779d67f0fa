/*
 * API call that switches multi-port push on or off and returns a CallbackAware holder.
 */
package app.nim.session.multiport;

import app.nim.session.callback.CallbackAware;

public interface MultiportPushConfigApi {

    /**
     * 更新多端推送配置。
     */
    CallbackAware<Void> updateMultiportPushConfig(boolean enabled);
}
