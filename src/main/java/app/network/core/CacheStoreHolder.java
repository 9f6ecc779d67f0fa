package app.network.core;

import android.content.Context;

import java.io.File;

public class CacheStoreHolder {
	
	private static CacheStoreHolder INSTANCE = new CacheStoreHolder();
	
	private CacheStore store;

	private CacheStoreHolder() {	}
	
	public static CacheStoreHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * Opens the store in the app's cache folder when there is none (first use, or after release).
	 */
	public synchronized void open(Context context) {
		if (this.store==null && context!=null) {
			this.store = new FileCacheStore(new File(context.getCacheDir(), "api_cache"));
		}
	}
	
	public synchronized void stop() {
		if (this.store!=null) {
			this.store.stop();
		}
	}
	
	public synchronized void destroyStore() {
		try {
			if ( this.store!=null){
				this.store.destroy();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Reads are not synchronized and a missing store yields null. Any error behaves like a cache
	 * miss.
	 */
	public byte[] getCached(String cacheKey) {
		try {
			if (this.store==null) {
				return null;
			}
			return this.store.get(cacheKey);
		} catch (Throwable e) {
			return null;
		}
	}

	public void putCached(String cacheKey, byte[] body) {
		try {
			if (this.store!=null) {
				this.store.put(cacheKey, body);
			}
		} catch (Throwable e) {}
	}

	public synchronized void releaseStore() {
		if (this.store!=null) {
			this.store.release();
		}
		// After this call, cache reads miss and writes are dropped until a request opens a fresh store.
		this.store = null;
	}

    public void resume() {
		try {
			if (this.store!=null) {
				this.store.resume();
			}
		} catch (Throwable e) {}
    }
}
