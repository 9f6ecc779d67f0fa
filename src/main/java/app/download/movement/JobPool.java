/*
 * Queues download jobs and runs them on worker threads, keeping a waiting list and a running list
 * guarded by one static lock. submitJob starts any missing workers. If a job with an equal info
 * exists, it returns that job instead of queuing a duplicate; otherwise it appends the job and
 * wakes a worker. Each worker takes the oldest waiting job, holds it in the running list while
 * execute runs, then removes it. When a wifi-change notification finds wifi off, wifi-only jobs
 * are cancelled and dropped, and a notification is posted.
 */
package app.download.movement;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JobPool implements NotificationCenter.NotificationListener {

    private static final Object lock = new Object();

    private static JobPool instance = new JobPool();

    private List<DownloadJob> waitingJobs;
    private List<DownloadJob> runningJobs;

    private DownloadWorker[] workers;

    JobPool(){
        waitingJobs = new ArrayList<>();
        runningJobs = new ArrayList<>();

        // One worker slot, so jobs run one at a time in submission order. The thread itself is
        // started lazily by ensureWorkers.
        workers = new DownloadWorker[1];
        // Registers the singleton for wifi state notifications.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_WIFI_STATE_CHANGE");
    }

    public static JobPool getInstance(){
        return instance;
    }

    // blocks until a waiting job is available
    private DownloadJob takeWaitingJob(){
        // Waits in ten-second slices, rechecking the list after each wake-up or timeout. It passes
        // a notify on before removing the head, so jobs leave in FIFO order.
        synchronized (lock){
            while(waitingJobs.size() == 0){
                try {
                    lock.wait(10000);
                } catch (InterruptedException e) {
                }
            }
            lock.notify();
            return waitingJobs.remove(0);
        }
    }

    /**
     * If an equal job is already waiting or running, the new job's listeners are copied onto it
     * and the existing job is returned. The caller must then use the return value, not the job it
     * passed in.
     */
    public DownloadJob submitJob(DownloadJob job){
        ensureWorkers();
        DownloadJob j2 = findJob(job.getInfo());
        if(j2 != null){
            // hand the listeners of the new job over to the existing one
            List<WeakReference<DownloadJob.ProgressListener>> list = job.getListeners();
            if(list != null){
                DownloadJob.ProgressListener[] ls = new DownloadJob.ProgressListener[list.size()];
                for(int i = 0 ; i < list.size() ; i++){
                    WeakReference<DownloadJob.ProgressListener> w = list.get(i);
                    // A cleared weak reference becomes a null entry in the array passed to
                    // addListeners.
                    ls[i] = w == null ? null : w.get();
                }
                j2.addListeners(ls);
            }
            return j2;
        }
        synchronized (lock){
            waitingJobs.add(job);
            lock.notify();
        }
        return job;
    }

    /**
     * Matches by DownloadInfo.equals, checking waiting jobs before running ones.
     */
    public DownloadJob findJob(DownloadInfo info){
        synchronized (lock){
            for(DownloadJob j : waitingJobs){
                if(j.getInfo().equals(info)) return j;
            }
            for(DownloadJob j : runningJobs){
                if(j.getInfo().equals(info)) return j;
            }
        }
        return null;
    }

    public void cancelWifiOnlyJobs(){
        synchronized (lock){
            // Only the wifi-only jobs are cancelled, waiting or running.
            for(int i = waitingJobs.size() - 1 ; i >= 0 ; i--){
                DownloadJob j = waitingJobs.get(i);
                if(j.getInfo().isOnlyWifi()) {
                    j.cancel();
                    waitingJobs.remove(i);
                }
            }
            for(int i = runningJobs.size() - 1 ; i >= 0 ; i--){
                DownloadJob j = runningJobs.get(i);
                if(j.getInfo().isOnlyWifi()) {
                    j.cancel();
                    runningJobs.remove(i);
                }
            }
        }
    }

    public List<DownloadJob> getAllJobs(){
        List<DownloadJob> list = new ArrayList<>();
        synchronized (lock) {
            list.addAll(waitingJobs);
            list.addAll(runningJobs);
        }
        return list;
    }

    /**
     * Returns the first job, waiting before running, whose info matches the URLs, or null if none
     * does.
     */
    public DownloadJob getJob(List<String> urls, boolean checkAbsoluteLink){
        synchronized (lock){
            for(DownloadJob j : waitingJobs){
                if(DownloadInfo.isMatchUrl(j.getInfo(), checkAbsoluteLink, urls.toArray(new String[0]))) return j;
            }
            for(DownloadJob j : runningJobs){
                if(DownloadInfo.isMatchUrl(j.getInfo(), checkAbsoluteLink, urls.toArray(new String[0]))) return j;
            }
        }
        return null;
    }

    public void removeJob(DownloadJob job) {
        synchronized (lock){
            waitingJobs.remove(job);
            runningJobs.remove(job);
        }
    }

    class DownloadWorker extends Thread{

        private boolean finished;

        public DownloadWorker(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            while(!finished){
                try {
                    DownloadJob job = takeWaitingJob();
                    synchronized (lock){
                        runningJobs.add(job);
                    }
                    // Any Throwable from execute is swallowed, so the job still leaves the running
                    // list and the worker keeps looping.
                    try{
                        job.execute();
                    }catch(Throwable t){
                    }
                    synchronized (lock){
                        runningJobs.remove(job);
                    }
                } catch (Throwable t) {
                }
            }

        }
    }

    /**
     * Starts a thread for each slot that is empty or finished; the thread name carries the slot
     * index.
     */
    public void ensureWorkers(){
        for(int i = 0 ; i < workers.length ; i++){
            if(workers[i] == null || workers[i].finished){
                DownloadWorker w = new DownloadWorker("--->>  download : " + i);
                w.start();
                workers[i] = w;
            }
        }
    }

    @Override
    public void onNotification(String key, Object param) {
        if(key.equals("NOTIFICATION_WIFI_STATE_CHANGE")){
            if(!DeviceNetworkUtils.isWifiConnected(AppManager.getInstance().getAppContext())){
                try{
                    // Read before cancelling, this is true if any job was waiting or running, not
                    // only wifi-only ones, and it alone decides whether the toast is shown.
                    boolean hasWifiJobs = waitingJobs.size() > 0 || runningJobs.size() > 0;
                    cancelWifiOnlyJobs();
                    // Posted on every disconnect, whether or not any job was cancelled.
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_DOWNLOAD_POOL_CANCEL_JOBS_WHEN_WIFI_DISABLE", null);
                    if(hasWifiJobs){
                        ViewUtils.showToast(AppManager.getInstance().getTopActivity(), "wifi已断开，下载暂停");
                    }
                }catch(Exception e){}
            }
        }
    }
}
