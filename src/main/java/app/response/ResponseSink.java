package app.response;

import a.g.a.d.response.ResponseHandler;

/**
 * Receives every parsed response before its handler runs (request matching, waiting tasks).
 */
public interface ResponseSink {
    /**
     * Runs on the receiving thread, even when no handler is registered.
     */
    void onResponse(ResponseHandler response);
}
