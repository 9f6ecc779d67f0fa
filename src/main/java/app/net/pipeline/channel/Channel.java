/*
 * Contract for a connection endpoint: it owns a pipeline and an event loop, registers with a
 * selector after opening, and exposes its raw socket connection through unsafe().
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.EventLoop;
import app.net.socket.SocketConnection;

import android.util.SparseArray;

import java.io.IOException;
import java.nio.channels.SelectionKey;

public interface Channel {
  void close();

  EventLoop eventLoop();

  void flush(ChannelFuture future);

  boolean isOpen();

  ChannelPipeline pipeline();

  void register(SparseArray<Object> options) throws IOException;

  SelectionKey selectionKey();

  SocketConnection unsafe();

  ChannelFuture write(Object msg);
}
