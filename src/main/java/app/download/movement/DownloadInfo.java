package app.download.movement;

import app.fitness.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one download job and its state, kept in DownloadManager's saved set. Two infos are
 * equal when they hold the same urls to the same files.
 */
public class DownloadInfo extends BaseModel {

    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELLED = 4;

    private List<DownloadItem> items = new ArrayList<DownloadItem>();
    private String extra;
    private int state;
    // downloads run on wifi only: JobPool stops them when wifi goes
    private boolean onlyWifi = true;

    /**
     * With checkAbsoluteLink the urls must be equal; without, only the file names taken from them
     * (so another CDN host still matches).
     */
    private static boolean isSameUrl(String a, String b, boolean checkAbsoluteLink) {
        if (a == null || b == null) {
            return a == b;
        }
        if (checkAbsoluteLink) {
            return a.equals(b);
        }
        DownloadManager dm = DownloadManager.getInstance();
        return dm.fileNameFromUrl(a).equals(dm.fileNameFromUrl(b));
    }

    /**
     * True when one of the info's files comes from url.
     */
    public static boolean isMatchUrl(DownloadInfo info, String url, boolean checkAbsoluteLink) {
        if (info == null) {
            return false;
        }
        for (DownloadItem item : info.items) {
            if (isSameUrl(item.getUrl(), url, checkAbsoluteLink)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the info downloads exactly these urls: as many files, each url among them.
     */
    public static boolean isMatchUrl(DownloadInfo info, boolean checkAbsoluteLink, String... urls) {
        if (info == null || urls == null || urls.length == 0 || info.items.size() != urls.length) {
            return false;
        }
        for (String url : urls) {
            if (!isMatchUrl(info, url, checkAbsoluteLink)) {
                return false;
            }
        }
        return true;
    }

    public void addItems(DownloadItem item) {
        this.items.add(item);
    }

    public List<DownloadItem> getItems() {
        return items;
    }

    public void setItems(List<DownloadItem> items) {
        this.items = items;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        List<DownloadItem> other = ((DownloadInfo) o).items;
        if (other.size() != items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            DownloadItem a = items.get(i), b = other.get(i);
            if (!String.valueOf(a.getUrl()).equals(String.valueOf(b.getUrl())) || !String.valueOf(a.getFile()).equals(String.valueOf(b.getFile()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (DownloadItem item : items) {
            h = 31 * h + (item.getUrl() + "|" + item.getFile()).hashCode();
        }
        return h;
    }
}
