/*
 * Upload settings with fixed defaults: 30000 ms connect and read timeouts, retry counts, and a
 * chunk size picked on each call from the current network type.
 */
package app.upload.config;

import app.im.report.util.NetUtils;
import app.im.report.AccountManager;

/**
 * 上传配置
 */
public class UploadConfig {
	// 是否启用
	public static boolean enabled = true;

	// 分块大小
	private int chunkSize = 128 * 1024;
	// 连接超时
	private int connectTimeout = 30000;
	// 读取超时
	private int readTimeout = 30000;
	// 重试次数
	private int retryCount = 2;
	// 最大重试次数
	private int maxRetries = 2;

	// 过期时间
	private long expireTime = 2 * 60 * 60 * 1000L;

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getAdaptiveChunkSize() {
		// 根据网络选择合适的块大小
		int size = 128 * 1024;
		try {
			// Type 1 gives 16 KiB, type 2 gives 64 KiB; any other type, or an exception during the
			// lookup, keeps 128 KiB. For example, type 2 returns 65536.
			switch (NetUtils.getNetworkType(AccountManager.getContext())) {
				case 1:
					size = 16 * 1024;
					break;
				case 2:
					size = 64 * 1024;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getMaxRetries() {
		return maxRetries;
	}
}
