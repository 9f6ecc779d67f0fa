package app.storage;

/**
 * A list of these values selects which directories StorageService sizes or clears.
 */
public enum StorageType {
    IMAGE,      // 图片
    VIDEO,      // 视频
    THUMB,      // 缩略图
    AUDIO,      // 音频
    LOG,         // 日志
    OTHER
}
