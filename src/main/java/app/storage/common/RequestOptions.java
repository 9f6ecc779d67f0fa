package app.storage.common;

/**
 * 请求选项（暂无可设项）
 */
public class RequestOptions {
}
