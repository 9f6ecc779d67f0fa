package app.im.message;

import model.SystemMessage;
import app.nim.session.callback.EventListener;

import app.im.sdk.annotation.ApiMarker;

/**
 * 系统消息观察者接口
 */
@ApiMarker
public interface SystemMessageObserver {

    /**
     * 注册/注销系统消息未读数变化观察者
     */
    void observeUnreadCountChange(EventListener<Integer> observer, boolean register);

    /**
     * 注册/注销新系统消息观察者
     */
    void observeReceiveSystemMsg(EventListener<SystemMessage> observer, boolean register);
}
