/*
 * Polls one request repeatedly on its own thread. Each round runs the request synchronously
 * through ApiClient and hands the response to a callback; a true return ends the loop. Between
 * rounds it waits 5 s, or 30 s once 360000 ms (6 minutes) have passed since the loop began.
 * cancel() or stop() sets a flag that the loop checks only between rounds.
 */
package app.network.request;

import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.util.JsonUtil;

public class LoopRequest {
	/**
	 * Milliseconds. The threshold is measured from the start of the loop, not from the last
	 * request.
	 */
	long shortInterval = 5000L, longInterval = 30000L, intervalThreshold = 360000;
	
	AbstractRequest request;
	LoopCallback callback;
	
	private LoopRequest(AbstractRequest request, LoopCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	public static interface LoopCallback {
		boolean onLoop(AbstractRequest request, Response response);
	}
	
	public static interface LoopResultCallback<T extends BaseResponse2> {
		boolean onLoopRequestFinish(AbstractRequest request, Response response, T result);
	}
	
	private final class LoopRunnable implements Runnable {
		boolean running = false;
		boolean stopped = false;
		public void stop() {
			stopped = true;
		}
		@Override
		public void run() {
			this.running = true;
			
			long s = System.currentTimeMillis();
			
			while (!stopped) {
				// With a null callback, no request is sent and the loop only waits.
				if (callback != null) {
					try {
						Response response = ApiClient.executeSync(request);
						// The |= keeps stopped true once it is set. An exception from the request
						// or callback is swallowed and the loop carries on.
						stopped |= callback.onLoop(request, response);
					} catch (Exception e) {
					}
				}

				// 从开始循环起超过 intervalThreshold 后改用较长的间隔
				long currentSleep = System.currentTimeMillis() - s < intervalThreshold ? shortInterval : longInterval;
				
				long sleepStart = System.currentTimeMillis();
				// Waits in 2500 ms steps, so a 5000 ms wait takes two steps. This inner loop does
				// not check stopped, so a cancel takes effect only after the current wait ends.
				while (System.currentTimeMillis()-sleepStart < currentSleep)
					try {Thread.sleep(2500L);} catch (Exception e1) {}
			}
			
			this.running = false;
		}
	}
	
	LoopRunnable lr;
	
	/**
	 * The loop starts as soon as create() returns, and the first request goes out immediately.
	 */
	private LoopRequest startLoop() {
		lr = new LoopRunnable();
		new Thread(lr).start();
		return this;
	}
	
	public static final LoopRequest create(AbstractRequest request, LoopCallback callback) {
		return new LoopRequest(request, callback).startLoop();
	}
	
	/**
	 * 循环执行固定的 request，结果解析为 clazz 后交给 callback
	 */
	public static final <T extends BaseResponse2> LoopRequest start(final AbstractRequest request, final Class<T> clazz, final LoopResultCallback<T> callback) {
		return create(request, new LoopCallback() {
			@Override
			public boolean onLoop(AbstractRequest request, Response response) {
				// t is null when parsing fails; the callback still gets the raw response.
				T t = response!=null?JsonUtil.fromJsonString(response.getBodyString(), clazz):null;
				return callback.onLoopRequestFinish(request, response, t);
			}
		});
	}
	
	public LoopRequest stop() {
		return cancel();
	}
	
	/**
	 * A request already in flight is not interrupted and its round finishes. A second call does
	 * nothing because lr is already null.
	 */
	public LoopRequest cancel() {
		try {
			if (lr!=null) {
				lr.stop();
				lr = null;
			}
		} catch (Exception e) {}
		return this;
	}
}
