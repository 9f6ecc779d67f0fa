/*
 * Recording formats, each pairing a numeric code with a file extension that includes the leading
 * dot.
 */
package app.im.sdk.api.media.record;

/**
 * 录音文件格式
 */
public enum AudioFormat {
    /**
     * .amr
     */
    AMR(2, ".amr"),

    /**
     * .aac
     */
    AAC(1, ".aac");

    private String extension;
    /**
     * AMR has code 2 and AAC has code 1.
     */
    private int code;

    AudioFormat(int code, String extension) {
        this.code = code;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public int getCode() {
        return code;
    }
}
