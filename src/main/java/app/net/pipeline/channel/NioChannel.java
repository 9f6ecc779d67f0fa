/*
 * Selector-based channel tying a pipeline, a socket connection and a close future together on one
 * event loop. register opens the socket and then attaches it to the loop's selector. readLoop
 * pulls data into fresh buffers and fires it through the pipeline, and flush closes the connection
 * and completes the close future.
 */
package app.net.pipeline.channel;

import app.net.pipeline.handler.EventLoop;
import app.net.socket.SocketConnection;
import app.net.socket.util.SocketUtils;
import httpdns.buffer.BufferPool;

import android.util.SparseArray;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

public class NioChannel implements Channel {
	private volatile SelectionKey selectionKey;
	private ChannelPipeline pipeline;
	private SocketConnection unsafe;
	private ChannelFuture future;

	public NioChannel(EventLoop eventLoop) {
		this.pipeline = new ChannelPipeline(this, eventLoop);
		this.unsafe = new SocketConnection(this);
		// Built last because the ChannelFuture constructor reads this channel's pipeline to get
		// its executor.
		this.future = new ChannelFuture(this);
	}

	private void handleReadFailure(Throwable t, boolean close) {
		pipeline.fireReadComplete();
		pipeline.fireException(t);
		// After a failure the channel is closed only if it is still open and either end of stream
		// was seen or the error is an IOException.
		if (isOpen() && (close || t instanceof IOException)) {
			close();
		}
	}

	private void registerSelectionKey() throws IOException {
		// A cancelled key may still be registered; selectNow() once clears it before retrying.
		boolean selectNowCalled = false;
		while (true) {
			try {
				this.selectionKey = unsafe().register(eventLoop().selector(), this);
				break;
			} catch (CancelledKeyException e) {
				if (!selectNowCalled) {
					eventLoop().selectNow();
					selectNowCalled = true;
				} else {
					throw e;
				}
			}
		}
	}

	@Override
	public ChannelFuture write(Object msg) {
		return pipeline.write(msg);
	}

	@Override
	public ChannelPipeline pipeline() {
		return pipeline;
	}

	@Override
	public void register(SparseArray<Object> attrs) throws IOException {
		unsafe().open(attrs);
		registerSelectionKey();
	}

	@Override
	public SocketConnection unsafe() {
		return unsafe;
	}

	@Override
	public EventLoop eventLoop() {
		return pipeline.eventLoop();
	}

	public void setSelectionKey(SelectionKey k) {
		this.selectionKey = k;
	}

	@Override
	public boolean isOpen() {
		return unsafe.isOpen();
	}

	@Override
	public void close() {
		pipeline.close();
	}

	@Override
	public SelectionKey selectionKey() {
		return selectionKey;
	}

	@Override
	public void flush(ChannelFuture future) {
		boolean active = unsafe().isWriting();
		// While a write is still in progress, closing is deferred to the event loop and nothing
		// else happens in this call.
		if (active) {
			eventLoop().execute(new Runnable() {
				@Override
				public void run() {
					close();
				}
			});
			return;
		}
		// A close that has already completed is not repeated.
		if (this.future.isDone()) {
			return;
		}
		boolean wasActive = unsafe().isConnected();
		try {
			unsafe().close();
			this.future.setSuccess(null);
		} catch (Throwable t) {
			this.future.setFailure(t);
		} finally {
			// flushed fires only when this call actually took the connection from connected to not
			// connected.
			if (wasActive && !unsafe().isConnected()) {
				SocketUtils.executeSafely(eventLoop(), new Runnable() {
					@Override
					public void run() {
						pipeline.fireFlushed();
					}
				});
			}
			selectionKey.cancel();
		}
	}

	public void readLoop() {
		int c = 0;
		boolean close = false;
		try {
			// Reads at most 16 full buffers per call; a short read ends the loop.
			final int size = 1024;
			int n = 0;
			do {
				ByteBuffer buffer = ByteBuffer.allocate(size);
				n = unsafe().read(buffer);
				if (n > 0) {
					BufferPool.getInstance().record(n, buffer);
					pipeline.fireRead(buffer);
				} else {
					// A zero-byte read just ends the loop; a negative count marks end of stream,
					// and the channel is closed after readComplete.
					close = n < 0;
					break;
				}
				// For example, 3000 available bytes give reads of 1024, 1024 and 952, so three
				// fireRead calls and then one fireReadComplete.
				if (n < size) {
					break;
				}
				if (++c >= 16) {
					break;
				}
			} while (true);
			pipeline.fireReadComplete();
			if (close && isOpen()) {
				close();
			}
		} catch (Throwable t) {
			handleReadFailure(t, close);
		}
	}
}
