/*
 * Callbacks for a session's start, progress, completion and failure.
 */
package app.session2;

import msgenum.SessionType;

public interface SessionListener {

    void onComplete();

    void onFailure(SessionType sessionType, String errorMessage);

    void onProgress(long progress);

    void onStart();

}
