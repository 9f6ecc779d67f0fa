package model;

import android.util.Pair;

import msgenum.SessionType;

import java.io.Serializable;

/**
 * 类说明：sessionKey
 */
public interface SessionKeyProvider extends Serializable {

    /**
     * sessionId
     *
     * @return session id and session type
     */
    Pair<SessionType, String> parseSessionId();

}
