package app.network.core;

/**
 * Stores response bodies keyed by request URL.
 */
public interface CacheStore {
	
	void stop();
	
	void resume();
	
	/**
	 * put a response body into the cache
	 */
	byte[] put(String cacheKey, byte[] body);
	
	/**
	 * retrieve a cached response body
	 */
	byte[] get(String cacheKey);
	
	/**
	 * 释放cache
	 */
	void release();
	
	/**
	 * 销毁cache
	 */
	void destroy();

}
