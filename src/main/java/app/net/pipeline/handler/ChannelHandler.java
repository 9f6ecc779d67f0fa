package app.net.pipeline.handler;

/**
 * Base of every pipeline handler.
 */
public interface ChannelHandler {
    /**
     * Receives errors reported while the pipeline runs an operation or event.
     */
    void exceptionCaught(Throwable cause);
}
