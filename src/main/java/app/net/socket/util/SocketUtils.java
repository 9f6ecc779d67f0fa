/*
 * Helpers for socket code: choosing the error used to fail pending writes, and submitting tasks to
 * an event loop without raising an error if the loop refuses them.
 */
package app.net.socket.util;

import app.net.pipeline.channel.Channel;
import app.net.pipeline.handler.EventLoop;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

import app.log.Logger;

public class SocketUtils {
    /**
     * One shared instance of each exception is returned on every call, so their stack traces do
     * not reflect the failing call.
     */
    static final ClosedChannelException closedChannelException= new ClosedChannelException();
    static final NotYetConnectedException notYetConnectedException= new NotYetConnectedException();
    public static Exception getConnectionError(Channel channel) {
        if(!channel.unsafe().isConnected()){
            // The result is NotYetConnectedException if the channel is open but not connected,
            // ClosedChannelException if it is closed, and null if it is connected.
            return channel.isOpen() ? notYetConnectedException : closedChannelException;
        }
        return null;
    }

    public static void executeSafely(EventLoop eventLoop,Runnable runnable){
        try{
            eventLoop.execute(runnable);
        }catch (RejectedExecutionException ex){
            // A rejected task is only logged and then dropped.
            Logger.log("socket","execute task in terminated event loog");
        }
    }
}
