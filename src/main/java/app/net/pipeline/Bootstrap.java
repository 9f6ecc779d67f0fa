/*
 * Builds client connections. Setters collect a timeout, a channel initializer and keyed
 * attributes, then each connect call creates a fresh channel on the shared event loop and hands
 * these settings to its pipeline.
 */
package app.net.pipeline;

import app.net.pipeline.channel.Channel;
import app.net.pipeline.channel.ChannelFuture;
import app.net.pipeline.channel.ChannelInitializer;
import app.net.pipeline.channel.NioChannel;
import app.net.pipeline.handler.EventLoop;

import android.util.SparseArray;

public final class Bootstrap {
  private long timeout;
  private EventLoop config;
  private ChannelInitializer initializer;
  /**
   * Keyed by int and guarded by its own monitor in setAttribute.
   */
  private final SparseArray<Object> attributes;

  public Bootstrap() {
    attributes = new SparseArray<>();
    config = new EventLoop();
  }

  private Channel newChannel() {
    return new NioChannel(config);
  }

  public ChannelFuture connect(final String host, final int port) {
    return newChannel().pipeline().connect(host, port, attributes,
        initializer, timeout);
  }

  /**
   * A null value removes the key instead of storing null, so callers clear an attribute by setting
   * it to null.
   */
  public <T> Bootstrap setAttribute(int key, T value) {
    synchronized (attributes) {
      if (null == value) {
        attributes.remove(key);
      } else {
        attributes.put(key, value);
      }
    }
    return this;
  }

  public Bootstrap setTimeout(long ms) {
    timeout = ms;
    return this;
  }

  public Bootstrap setInitializer(ChannelInitializer initializer) {
    this.initializer = initializer;
    return this;
  }

  public void shutdown() {
    if (null != config) {
      config.shutdown();
    }
  }
}
