/*
 * Bundles the objects a session's UI modules share: the host Fragment, its Activity, the session
 * type, the module callback and the session id. Only the session id can be replaced, through
 * setSessionId.
 */
package com.qiyukf.uikit.session.module;

import msgenum.SessionType;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * session 上下文，持有一些与Session相关的对象信息。其中的数据除sessionId可能会变化，其它都是final类型。
 */

public class SessionContext {

    /**
     * 宿主Fragment
     */
    public final Fragment fragment;

    /**
     * Fragment所在的Activity
     */
    public final Activity activity;

    /**
     * 当前会话id
     */
    public String sessionId;

    public final SessionType option;

    public final SessionModuleCallback callback;

    public SessionContext(Fragment fragment, String sessionId, SessionType option, SessionModuleCallback callback) {
        this.fragment = fragment;
        // The Activity is read once here; a fragment that is not yet attached returns null from
        // getActivity(), and that null is kept.
        this.activity = fragment.getActivity();
        this.sessionId = sessionId;
        this.option = option;
        this.callback = callback;
    }

    public void setSessionId(String sessionID) {
        this.sessionId = sessionID;
    }
}
