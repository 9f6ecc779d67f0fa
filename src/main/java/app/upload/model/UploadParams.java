/*
 * Mutable holder for one upload's settings: host, path, size, key, chunk size, timeout, expected
 * status code, retry count, file offset and flags. Platform and SDK version are fixed constants,
 * and chunk size, retries, offset and flags start at zero. Values are filled in through setters
 * after the no-argument constructor.
 */
package app.upload.model;

/**
 * 上传的参数
 */
public class UploadParams {
	/**
	 * 上传的host
	 */
	private String host;
	/**
	 * 上传路径
	 */
	private String path;
	/**
	 * 大小
	 */
	private long size;
	/**
	 * 平台
	 */
	private final String platform = "android";
	/**
	 * 平台SDK版本号
	 */
	private final String sdkVersion = "1.0";
	/**
	 * 上传文件的key
	 */
	private String key;
	/**
	 * 状态码
	 */
	private int statusCode = 0;
	/**
	 * 分块上传使用的块大小
	 */
	@SuppressWarnings("WeakerAccess")
	private int chunkSize = 0;
	/**
	 * 上传的超时时间
	 */
	private long timeout;
	/**
	 * 成功返回的初始返回码
	 */
	private int successCode = 200;
	/**
	 * 预期的返回码
	 */
	private int expectedCode = 200;

	/**
	 * 上传的重试次数
	 */
	private int retries = 0;

	/**
	 * 文件的偏移量
	 */
	private int offset = 0;

	/**
	 * 标志位
	 */
	private int flags = 0x0;

	/**
	 * 初始化上传的参数
	 */
	public UploadParams() {
	}

	public int getRetries() {
		return retries;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	/**
	 * 设置上传的超时时间
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Both expectedCode and successCode default to 200 until this is called.
	 */
	public void setExpectedCode(int expectedCode) {
		this.expectedCode = expectedCode;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Offset is an int, so unlike the long size it can only hold positions up to
	 * Integer.MAX_VALUE.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
