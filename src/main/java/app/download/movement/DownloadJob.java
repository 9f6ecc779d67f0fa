/*
 * Runs one download job: execute walks the DownloadInfo's items in order, skipping complete ones,
 * and download streams each into its file, requesting only the bytes past what is already on disk.
 * Each written chunk updates the item's position and goes to every still-referenced listener, and
 * JobListeners also hear state changes. The volatile cancelled flag, set by cancel, is checked
 * before starting, between items and between chunks.
 */
package app.download.movement;

import android.media.MediaScannerConnection;

import com.talrizo.core.app.AppManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the files of one DownloadInfo in turn on JobPool's worker, resuming each from its
 * saved position; listeners hear of progress and of the job's state.
 */
public class DownloadJob {

    public interface ProgressListener {
        void onItemProgress(DownloadJob job, DownloadItem item);
    }

    public interface JobListener extends ProgressListener {
        void onJobStateChanged(DownloadJob job);
    }

    private final DownloadInfo info;
    /**
     * Weak references, so registering here does not keep a listener alive; a collected one is
     * simply skipped when events go out.
     */
    private final List<WeakReference<ProgressListener>> listeners = new ArrayList<>();
    private volatile boolean cancelled;

    public DownloadJob(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public List<WeakReference<ProgressListener>> getListeners() {
        return listeners;
    }

    public void addListeners(ProgressListener... ls) {
        if (ls != null) {
            synchronized (listeners) {
                for (ProgressListener l : ls) {
                    if (l != null) {
                        listeners.add(new WeakReference<>(l));
                    }
                }
            }
        }
    }

    /**
     * Announces the cancelled state at once; a running download stops before its next read, and
     * execute then returns without setting another state.
     */
    public void cancel() {
        cancelled = true;
        setState(DownloadInfo.STATE_CANCELLED);
    }

    /**
     * Copies the referenced listeners under the lock and calls them outside it, so a callback that
     * adds a listener does not change the list while it is being iterated.
     */
    private List<ProgressListener> liveListeners() {
        List<ProgressListener> list = new ArrayList<>();
        synchronized (listeners) {
            for (WeakReference<ProgressListener> w : listeners) {
                ProgressListener l = w.get();
                if (l != null) {
                    list.add(l);
                }
            }
        }
        return list;
    }

    private void setState(int state) {
        info.setState(state);
        for (ProgressListener l : liveListeners()) {
            if (l instanceof JobListener) {
                ((JobListener) l).onJobStateChanged(this);
            }
        }
    }

    public void execute() {
        if (cancelled) {
            return;
        }
        setState(DownloadInfo.STATE_RUNNING);
        try {
            for (DownloadItem item : info.getItems()) {
                // Done means a known length (above zero) that position has reached: length 5000
                // with position 5000 is skipped, while length 0 is fetched again.
                if (item.getLength() > 0 && item.getPosition() >= item.getLength()) {
                    continue;
                }
                download(item);
                if (cancelled) {
                    return;
                }
            }
            setState(DownloadInfo.STATE_FINISHED);
        } catch (Exception e) {
            if (!cancelled) {
                setState(DownloadInfo.STATE_FAILED);
            }
        }
    }

    private void download(DownloadItem item) throws Exception {
        File file = new File(item.getFile());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Resumes at the smaller of the file's size and the saved position: 800 bytes on disk with
        // 1000 saved resumes at 800, and a missing file starts at 0.
        long position = file.exists() ? Math.min(file.length(), item.getPosition()) : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(item.getUrl()).openConnection();
        try {
            if (position > 0) {
                conn.setRequestProperty("Range", "bytes=" + position + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code + " for " + item.getUrl());
            }
            // a server that ignores the range sends the whole file again
            if (code == HttpURLConnection.HTTP_OK) {
                position = 0;
            }
            // With a known Content-Length the total is the resume point plus the remaining bytes,
            // e.g. 800 + 4200 = 5000; without one, the item's preferred length is used.
            long total = conn.getContentLength() < 0 ? item.getLengthPrefer() : position + conn.getContentLength();
            item.setLength(total);
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncates to the resume point, dropping any bytes past it, or to zero when a 200
                // answer restarted the file.
                out.setLength(position);
                out.seek(position);
                byte[] buf = new byte[16 * 1024];
                int n;
                // Cancel is checked before each read, and a cancelled download keeps the bytes
                // written and its position for a later resume.
                while (!cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    position += n;
                    item.setPosition(position);
                    for (ProgressListener l : liveListeners()) {
                        l.onItemProgress(this, item);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (!cancelled) {
            // the real size once the stream ended
            item.setLength(position);
            if (item.isInsertToSystem()) {
                MediaScannerConnection.scanFile(AppManager.getInstance().getAppContext(), new String[]{file.getAbsolutePath()}, null, null);
            }
        }
    }
}
