/*
 * Keeps the app's stored download records, turns movement and video descriptions into download
 * requests, and hands them to the shared job pool. Each request list becomes a DownloadInfo
 * holding one DownloadItem per entry. If an equal info is already stored, that one is reused, so
 * the pool can find a job already queued for it. The record set is loaded from a file key in
 * onInit and written back under the same key. Jobs created here carry a listener that rewrites the
 * file on state changes, and on progress at most every two seconds. At init, video subdirectories
 * are flattened and video files already on disk are registered as finished records.
 */
package app.download.movement;

import app.cache.OnceInitializer;
import app.fitness.model.DownloadTask;
import app.fitness.model.MediaItem;
import app.fitness.base.model.training.Training;
import app.fitness.core.model.training.TrainingItem;
import app.model.OrderedSet;
import app.syllabus.DayPlan;
import app.syllabus.PlanInfo;
import app.training.syllabus.TrainingManager;
import app.video.cache.VideoManager;

import android.content.Context;
import android.os.Environment;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.RouteUtil;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadManager extends OnceInitializer {

    /**
     * One file to fetch: url is the source, file the local target path, extra a JSON copy of the
     * describing object, and lengthPrefer an expected size in bytes, set to zero for title audio.
     */
    public static final class DownloadParams {
        public String file;
        public String url;
        public String extra;
        public long lengthPrefer;
        public boolean insertToSystem;
    }

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance(){
        return instance;
    }

    /**
     * Lookups iterate this set under its own monitor, and it is the object written by
     * saveDownloadInfos.
     */
    private OrderedSet<DownloadInfo> downloadInfos;

    DownloadJob.JobListener jobListener;

    public DownloadManager(){
        downloadInfos = new OrderedSet<>();

        // Attached to each job this manager creates, so job events write the record set back to
        // storage. Save failures are swallowed so they never reach the job.
        this.jobListener = new DownloadJob.JobListener() {
            long lastUpdateTime;

            @Override
            public void onItemProgress(DownloadJob job, DownloadItem item) {
                // persist progress at most once every 2 seconds
                long time = System.currentTimeMillis();
                // With the last save at time T, a progress event at T+1500 ms returns early, while
                // one at T+2000 ms saves and moves the mark to T+2000.
                if(time - lastUpdateTime < 2000) return;
                lastUpdateTime = time;
                try {
                    saveDownloadInfos(AppManager.getInstance().getAppContext());
                } catch (Exception e) {
                }

            }

            @Override
            public void onJobStateChanged(DownloadJob job) {
                // State changes save without throttling, unlike progress.
                try {
                    saveDownloadInfos(AppManager.getInstance().getAppContext());
                } catch (Exception e) {
                }
            }
        };
    }

    public File getDownloadDir(){
        return new File(Environment.getExternalStorageDirectory(), "TalriZo/structed");
    }

    public File getVideoDir(){
        return new File(Environment.getExternalStorageDirectory(), "TalriZo/video");
    }

    /**
     * With start true the info is added to the set and saved. With start false it is only built,
     * yet a job is still found or submitted. Because createInfo returns an equal stored info where
     * one exists, findJob can return the job already waiting or running for the same items. In
     * that case no second job is made and the listener is not added again.
     */
    public DownloadJob startDownload(boolean start, List<DownloadParams> paramsList){
        DownloadInfo info = createInfo(paramsList);
        if(start){
            downloadInfos.add(info);
        }
        if(start)saveDownloadInfos(AppManager.getInstance().getAppContext());
        DownloadJob j = JobPool.getInstance().findJob(info);
        if(j == null){
            j = new DownloadJob(info);
            j.addListeners(jobListener);
            JobPool.getInstance().submitJob(j);
        }
        return j;
    }

    /**
     * Builds one item per params entry in list order, then swaps in a stored info that equals the
     * new one, so callers share the stored object and its progress. Equality is whatever
     * DownloadInfo.equals decides.
     */
    private DownloadInfo createInfo(List<DownloadParams> paramsList){
        DownloadInfo info = new DownloadInfo();
        for(DownloadParams p : paramsList){
            DownloadItem item = new DownloadItem();
            item.setUrl(p.url);
            item.setFile(p.file);
            item.setExtra(p.extra);
            item.setInsertToSystem(p.insertToSystem);
            item.setLengthPrefer(p.lengthPrefer);
            info.addItems(item);
        }
        // reuse an already known info with the same content
        synchronized (downloadInfos){
            for(DownloadInfo i : downloadInfos){
                if(i.equals(info)){
                    info = i;
                    break;
                }
            }
        }
        return info;
    }


    /**
     * Audio and movement files go to the download directory, with .mp3 or .mp4 appended to the
     * URL-derived name. videoFile instead puts task videos in the video directory under the bare
     * derived name.
     */
    public String audioFileName(String url){
        return fileNameFromUrl(url) + ".mp3";
    }

    public String audioFilePath(String url){
        return getDownloadDir() + "/" + audioFileName(url);
    }

    public String videoFileName(String url){
        return fileNameFromUrl(url) + ".mp4";
    }

    public String videoFilePath(String url){
        return getDownloadDir() + "/" + videoFileName(url);
    }

    public String videoAbsolutePath(String url){
        return videoFile(url).getAbsolutePath();
    }

    public File videoFile(String url){
        return new File(getVideoDir(), fileNameFromUrl(url));
    }

    private List<String> getUrls(List<DownloadParams> paramsList){
        List<String> urls = new ArrayList<>();
        if(paramsList != null){
            for(DownloadParams dp : paramsList){
                if(dp.url != null) urls.add(dp.url);
            }
        }
        return urls;
    }

    /**
     * Only looks up a job, with absolute-link matching, for the day's URLs. It returns null when
     * no waiting or running job matches, and creates nothing.
     */
    public DownloadJob planDownloadJob(DayPlan plan){
        return getDownloadJob(new ArrayList<>(getSyllabusDayDownloadUrls(plan)), true);
    }

    /**
     * Returns the first stored info matching the URLs, or null when none matches or matching
     * throws.
     */
    public DownloadInfo getDownloadInfo(List<String> urls, boolean checkAbsoluteLink){
        try {
            synchronized (downloadInfos) {
                for (DownloadInfo info : downloadInfos) {
                    if (DownloadInfo.isMatchUrl(info, checkAbsoluteLink, urls.toArray(new String[0]))) return info;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public DownloadJob getDownloadJob(List<String> urls, boolean checkAbsoluteLink){
        return JobPool.getInstance().getJob(urls, checkAbsoluteLink);
    }

    /**
     * Returns the live set rather than a copy, so iterate it under its monitor as the lookups here
     * do.
     */
    public OrderedSet<DownloadInfo> getDownloadInfos(){
        return downloadInfos;
    }

    /**
     * One params per task: the task's file is both the URL and the source of the local name, and
     * extra is the task as JSON. The file size is taken as megabytes, e.g. 1.5 gives 1.5 × 1048576
     * = 1572864 bytes. A null collection yields an empty list.
     */
    public List<DownloadParams> createVideoDownloadParams(Collection<DownloadTask> tasks){
        List<DownloadParams> list = new ArrayList<>();
        if(tasks != null){
            for(DownloadTask t : tasks){
                DownloadParams p = new DownloadParams();
                p.url = t.getFile();
                p.file = videoAbsolutePath(t.getFile());
                p.extra = JsonUtil.toJsonString(t);
                p.lengthPrefer = (long)(t.getFileSize().doubleValue() * 1024.0 * 1024.0);
                list.add(p);
            }
        }
        return list;
    }

    public List<DownloadParams> createVideoDownloadParams(DownloadTask... tasks){
        return createVideoDownloadParams(Arrays.asList(tasks));
    }

    /**
     * A movement may yield two params, one for its video data and one for its title audio, each
     * skipped when null. Both carry the same movement JSON, and the audio one gets lengthPrefer 0.
     */
    public List<DownloadParams> createMovementDownloadParams(Collection<MediaItem> movements){
        List<DownloadParams> list = new ArrayList<>();
        if(movements != null){
            for(MediaItem m : movements){
                if(m.getData() != null){
                    DownloadParams p = new DownloadParams();
                    p.url = m.getData();
                    p.file = videoFilePath(m.getData());
                    p.extra = JsonUtil.toJsonString(m);
                    p.lengthPrefer = m.getDataSize();
                    list.add(p);
                }

                if(m.getTitleAudio() != null){
                    DownloadParams p = new DownloadParams();
                    p.url = m.getTitleAudio();
                    p.file = audioFilePath(m.getTitleAudio());
                    p.extra = JsonUtil.toJsonString(m);
                    p.lengthPrefer = 0;
                    list.add(p);
                }
            }
        }
        return list;
    }

    public List<DownloadParams> createMovementDownloadParams(MediaItem... movements){
        return createMovementDownloadParams(Arrays.asList(movements));
    }

    @Override
    protected void onInit(Context context) {
        // A null result, meaning nothing was saved before, leaves the set empty.
        List list = FileUtil.loadList(context, "KEY_FILE_DOWNLOAD_INFO", DownloadInfo.class);
        if(list != null) downloadInfos.addAll(list);
        // Flattening runs before the restore so that videos moved up from subdirectories get
        // registered too.
        reorganizeVideoDirs();
        restoreVideoDownloads();
    }

    /**
     * Cancels first, then drops the job from the pool's waiting and running lists; null is
     * ignored.
     */
    public void removeJob(DownloadJob job) {
        if(job != null) {
            job.cancel();
            JobPool.getInstance().removeJob(job);
        }
    }

    /**
     * Collects the URLs a day plan needs. These are the file URLs of videos whose ids appear in
     * the plan's links, plus the data and title-audio URLs of every movement in each referenced
     * training. Unknown videos, trainings and movements are skipped. The set is stored on the
     * plan, so later calls return it unchanged even if the managers' data changes.
     */
    public Set<String> getSyllabusDayDownloadUrls(DayPlan plan) {
        if(plan.getDownloadUrls().size() > 0) return plan.getDownloadUrls(); // 如果已经初始化过计划的下载链接，则直接使用已经保存的下载链接即可
        Set<String> urls = new HashSet<>();
        Set<String> links = DayPlan.getAllLinks(plan);
        OrderedSet<Integer> videoIds = RouteUtil.getVideoIds(links);
        OrderedSet<Integer> tids = RouteUtil.getStIds(links);

        for(Integer id : videoIds){
            DownloadTask info = VideoManager.getInstance().getVideo(id);
            if(info != null){
                urls.add(info.getFile());
            }
        }
        for(int tid : tids){
            Training training = TrainingManager.getInstance().getTrain(tid);
            if(training != null){
                for(TrainingItem item : training.getContentObj()){
                    MediaItem m = TrainingManager.getInstance().getMovement(item.getmId());
                    if(m != null) {
                        urls.add(m.getData());
                        if(m.getTitleAudio() != null) urls.add(m.getTitleAudio());
                    }
                }
            }
        }

        plan.setDownloadUrls(urls);
        return urls;
    }

    /**
     * For each day plan, finds its job through planDownloadJob and cancels and removes it. Plans
     * with no job are skipped, and a null planInfo does nothing.
     */
    public void cancelPlanDownloads(PlanInfo planInfo) {
        if(planInfo != null){
            for(DayPlan plan : planInfo.getPlans()){
                DownloadJob j = DownloadManager.getInstance().planDownloadJob(plan);
                if(j != null){
                    removeJob(j);
                }
            }
        }
    }

    /**
     * Absolute-link matching is used here.
     */
    public DownloadInfo findDownloadInfo(String url){
        return findDownloadInfoMatching(url, true);
    }

    public DownloadInfo findDownloadInfoMatching(String url, boolean checkAbsoluteLink){
        try {
            synchronized (downloadInfos) {
                for (DownloadInfo info : downloadInfos) {
                    if (DownloadInfo.isMatchUrl(info, url, checkAbsoluteLink)) return info;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Lists movements whose .mp4 is in the download directory and whose title audio, if it has
     * one, is also there under its .mp3 name. All names are gathered into a set first, so the
     * audio check is a set lookup. On any error, whatever was collected so far is returned.
     */
    public List<MediaItem> getAllDownloadedMovements(){
        List<MediaItem> list = new ArrayList<>();
        try {
            File[] fl = getDownloadDir().listFiles();
            if(fl != null){
                Set<String> set = new HashSet<>();
                for(File f : fl) set.add(f.getName());
                for(File f : fl){
                    String name = f.getName();
                    if(name.endsWith(".mp4")){
                        MediaItem mi = TrainingManager.getInstance().getMovementByDataName(name);
                        if(mi != null) {
                            if(mi.getTitleAudio() == null || mi.getTitleAudio().trim().length() == 0 || set.contains(audioFileName(mi.getTitleAudio()))){
                                list.add(mi);
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Maps each entry in the video directory to a task by its file name, skipping names
     * VideoManager does not know.
     */
    public List<DownloadTask> getAllDownloadedVideos() {
        List<DownloadTask> list = new ArrayList<>();
        try {
            File[] fl = getVideoDir().listFiles();
            if(fl != null){
                for(File f : fl){
                    DownloadTask v = VideoManager.getInstance().getVideoByKey(f.getName());
                    if(v != null) {
                        list.add(v);
                    }
                }
            }

        } catch (Exception e) {
        }
        return list;
    }

    public String fileNameFromUrl(String url){
        try {
            URL urlObj = new URL(url);
            String file = urlObj.getFile().replace("/", "");
            if(file.contains("@")){
                file = file.substring(0, file.indexOf("@"));
            }
            return file;
        } catch (MalformedURLException e) {
        }
        return url.replace("/", "_");
    }

    /**
     * Writes the whole set under the same key onInit reads.
     */
    private void saveDownloadInfos(Context context){
        FileUtil.saveObject(context, "KEY_FILE_DOWNLOAD_INFO", downloadInfos);
    }

    // moves .mp4 files out of sub directories into the video dir and deletes the sub directories
    public void reorganizeVideoDirs(){
        File videoDir = getVideoDir();
        File[] fl = videoDir.listFiles();
        if(fl != null){
            for(File f : fl){
                if(f.isDirectory()){
                    File[] fl2 = f.listFiles();
                    if(fl2 != null){
                        for(File f2 : fl2){
                            if(f2.getName().endsWith(".mp4")){
                                File f3 = new File(videoDir, f2.getName());
                                // If a top-level file with the same name already exists, the
                                // nested copy is not moved, and the subdirectory is still handed
                                // to deleteAllFilesExcept.
                                if(!f3.exists()){
                                    f2.renameTo(f3);
                                }
                            }
                        }
                    }
                    FileUtil.deleteAllFilesExcept(f, null);
                }
            }
        }
    }

    // registers already downloaded video files that have no download info yet
    public void restoreVideoDownloads(){
        File[] fl = getVideoDir().listFiles();
        if(fl != null){
            for(File f : fl){
                if(!f.isDirectory()){
                    String name = f.getName();
                    DownloadTask v = VideoManager.getInstance().getVideoByKey(name);
                    if(v == null) continue;
                    // Only files known to VideoManager that have no stored record get one. Its
                    // length comes from the task size in megabytes, and its position is set equal
                    // to that length, so the item reads as fully downloaded.
                    if(findDownloadInfo(v.getFile()) == null){
                        DownloadInfo info = new DownloadInfo();
                        info.setExtra(JsonUtil.toJsonString(v));
                        DownloadItem item = new DownloadItem();
                        item.setUrl(v.getFile());
                        item.setFile(f.getAbsolutePath());
                        item.setExtra(JsonUtil.toJsonString(v));
                        item.setLength((long)(v.getFileSize().doubleValue() * 1024.0 * 1024.0));
                        item.setPosition(item.getLength());
                        info.addItems(item);
                        downloadInfos.add(info);
                    }
                }
            }
        }
        // Saves once after the scan, even when nothing was added.
        saveDownloadInfos(AppManager.getInstance().getAppContext());
    }

}
