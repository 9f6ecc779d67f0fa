/*
 * Names the subfolder for each kind of attachment or log; AttachPathHelper places that subfolder
 * under its nim folder.
 */
package app.util.storage;

/**
 * 附件与日志存放的子目录
 */
public enum AttachType {
    TYPE_AUDIO("audio"),
    TYPE_IMAGE("image"),
    /**
     * Thumbnails go to the folder thumb, which differs from the constant's name.
     */
    TYPE_THUMB_IMAGE("thumb"),
    TYPE_VIDEO("video"),
    TYPE_FILE("file"),
    TYPE_LOG("log");

    private final String dir;

    AttachType(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
