package app.download.movement;

import app.fitness.model.BaseModel;

/**
 * One file of a download: where it comes from, where it goes, and how far it got (position of
 * length bytes). lengthPrefer is the expected size before the server tells the real one.
 */
public class DownloadItem extends BaseModel {

    /**
     * Address the download is fetched from, opened as given by DownloadJob.
     */
    private String url;
    private String file;
    private String extra;
    /**
     * When true, the finished file is handed to the system media scanner. A cancelled download is
     * not handed over.
     */
    private boolean insertToSystem;
    /**
     * Stays 0 until a response arrives. DownloadJob only skips an item as done when this is above
     * 0.
     */
    private long length;
    private long lengthPrefer;
    /**
     * Bytes written so far. Resuming starts from the smaller of this and the file's size on disk.
     */
    private long position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isInsertToSystem() {
        return insertToSystem;
    }

    public void setInsertToSystem(boolean insertToSystem) {
        this.insertToSystem = insertToSystem;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLengthPrefer() {
        return lengthPrefer;
    }

    public void setLengthPrefer(long lengthPrefer) {
        this.lengthPrefer = lengthPrefer;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
