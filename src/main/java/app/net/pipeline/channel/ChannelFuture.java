/*
 * Tracks the outcome of one channel operation and calls listeners back once it completes. A
 * non-null result or cause means done, and shared sentinels stand for a plain success and for
 * cancellation. Callbacks run inline on the channel's event loop and are posted to it from any
 * other thread.
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.EventLoop;
import app.net.socket.util.SocketUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelFuture {
  private static final Result successResult = new Result("SUCCESS");
  private static final Result cancelledResult = new Result("CANCELED");
  private Channel channel;
  private Throwable cause;
  private EventLoop executor;
  private List<FutureListener> listeners;
  private Object result;

  public ChannelFuture(Channel channel) {
    this.channel = channel;
    // The channel's pipeline must already exist when a future is built, because the executor is
    // taken from it here.
    this.executor = channel.pipeline().eventLoop();
  }

  private void notifyListener(final FutureListener listener) {
    if (!isDone()) {
      return;
    }
    if (executor.inEventLoop()) {
      listener.operationComplete(this);
    } else {
      SocketUtils.executeSafely(executor, new Runnable() {
        @Override
        public void run() {
          listener.operationComplete(ChannelFuture.this);
        }
      });
    }
  }

  private void notifyListeners() {
    if (executor.inEventLoop()) {
      notifyListenersNow();
    } else {
      SocketUtils.executeSafely(executor, new Runnable() {
        @Override
        public void run() {
          notifyListenersNow();
        }
      });
    }
  }

  private void notifyListenersNow() {
    List<FutureListener> snapshot;
    synchronized (this) {
      if (listeners == null) {
        return;
      }
      // Copying under the lock lets a listener add or remove listeners during its callback without
      // disturbing this loop.
      snapshot = new ArrayList<FutureListener>(listeners);
    }
    for (FutureListener l : snapshot) {
      l.operationComplete(this);
    }
  }

  public Channel getChannel() {
    return channel;
  }

  public void addListener(FutureListener listener) {
    synchronized (this) {
      if (listeners == null) {
        listeners = new ArrayList<FutureListener>();
      }
      // Adding the same listener twice has no effect.
      if (listeners.contains(listener)) {
        return;
      }
      // Once done, the listener is not stored but is called right away, so a late listener still
      // hears the outcome once.
      if (!isDone()) {
        listeners.add(listener);
        return;
      }
    }
    notifyListener(listener);
  }

  public void setSuccess(Object result) {
    // A null result becomes the success sentinel so that isDone turns true; for example
    // setSuccess(null) gives isDone true and isSuccess true.
    this.result = result == null ? successResult : result;
    this.cause = null;
    notifyListeners();
  }

  public void setFailure(Throwable cause) {
    this.cause = cause;
    notifyListeners();
  }

  public void removeListener(FutureListener listener) {
    if (listeners != null) {
      synchronized (this) {
        listeners.remove(listener);
      }
    }
  }

  public boolean isDone() {
    return result != null || cause != null;
  }

  public boolean isSuccess() {
    return cause == null && result != cancelledResult;
  }

  public boolean cancel() {
    if (isDone()) {
      return false;
    }
    synchronized (this) {
      // Checked again under the lock so that of two racing cancel calls only one returns true.
      if (isDone()) {
        return false;
      }
      result = cancelledResult;
    }
    notifyListeners();
    return true;
  }

  private static final class Result {
    String name;

    Result(String name) {
      this.name = name;
    }

    public String toString() {
      return "ChannelFutureResult " + this.name;
    }
  }
}
