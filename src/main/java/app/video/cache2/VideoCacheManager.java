/*
 * Singleton that keeps DownloadTask video records in three concurrent maps: by id, by file URL,
 * and by the file name derived from that URL. Only the by-id map is saved to storage, and the
 * other two are rebuilt from it through putVideos. loadVideos restores the records, then prunes
 * files in the video directory that no known task owns. requestAllVideo serves from memory when
 * the stored video version matches the configured one and otherwise fetches the full list.
 * requestVideos fetches chosen ids and posts a notification.
 */
package app.video.cache2;

import app.api.account.EnabledFlag;
import app.api.video.GetAllVideosRequest;
import app.api.video.GetVideosRequest;
import app.cache.SimpleCache;
import app.concurrent.ExecutorUtil;
import app.config.SystemConfig;
import app.download.movement.DownloadManager;
import app.fitness.model.DownloadTask;
import app.fitness.core.model.response.VideoListResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoCacheManager extends ModelNotifier {
   public static final VideoCacheManager INSTANCE = new VideoCacheManager();
   private Map<Integer, DownloadTask> videosById = new ConcurrentHashMap<>();
   private Map<String, DownloadTask> videosByFile = new ConcurrentHashMap<>();
   /**
    * Keyed by fileNameFromUrl of each task's file; getVideoByFile reads this map.
    */
   private Map<String, DownloadTask> videosByCacheKey = new ConcurrentHashMap<>();

   // Directories are cleaned recursively and then removed as well.
   private void deleteUselessVideo(Set<String> videoFiles, File[] files) {
      // Keeps files ending in ".cache" and files whose name is in videoFiles, and deletes
      // everything else. A directory is tried only after its contents are handled, and File.delete
      // leaves it in place if anything survived inside it.
      if (files != null) {
         try {
            for (File file : files) {
               if (file.isDirectory()) {
                  this.deleteUselessVideo(videoFiles, file.listFiles());
               } else if (file.getName().endsWith(".cache") || videoFiles.contains(file.getName())) {
                  continue;
               }
               try {
                  file.delete();
               } catch (Exception e) {
               }
            }
         } catch (Exception e) {
         }
      }
   }

   public static VideoCacheManager getInstance() {
      return INSTANCE;
   }

   public void saveVideos(Context context) {
      // Saves only videosById.
      FileUtil.saveObject(context, "KEY_FILE_VIDEOS_3", this.videosById);
   }

   /**
    * A null or empty collection deletes nothing, so an empty server list cannot wipe the
    * directory.
    */
   private void resetDownloadInfos(Collection<DownloadTask> fitFileInfos) {
      if (fitFileInfos != null && !fitFileInfos.isEmpty()) {
         Set<String> videoFiles = new HashSet<>();

         try {
            for (DownloadTask fitFileInfo : fitFileInfos) {
               // Tasks without a file have nothing on disk to keep, as in putVideos.
               if (fitFileInfo != null && fitFileInfo.getFile() != null) {
                  // Names are compared with File.getName(), so this derivation must match how
                  // downloaded files are named on disk.
                  videoFiles.add(DownloadManager.getInstance().fileNameFromUrl(fitFileInfo.getFile()));
               }
            }
         } catch (Exception e) {
         }

         this.deleteUselessVideo(videoFiles, DownloadManager.getInstance().getVideoDir().listFiles());
      }

   }

   public void clearVideos(Context context) {
      this.videosById.clear();
      this.saveVideos(context);
   }

   public DownloadTask getVideo(int videoId) {
      return this.videosById.get(videoId);
   }

   /**
    * Expects the name produced by fileNameFromUrl, not the full file URL.
    */
   public DownloadTask getVideoByFile(String cacheKey) {
      return cacheKey != null ? this.videosByCacheKey.get(cacheKey) : null;
   }

   public void loadVideos(Context context) {
      final Map videos = FileUtil.loadMap(context, "KEY_FILE_VIDEOS_3", Integer.class, DownloadTask.class);
      if (videos != null && videos.size() > 0) {
         // putVideos also saves the map again right away.
         this.putVideos(new ArrayList(videos.values()));
         // The directory scan is handed to ExecutorUtil instead of running inline.
         ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
               VideoCacheManager.this.resetDownloadInfos(videos.values());
            }
         });
      }

   }

   /**
    * Ids with no record are skipped, so the result can be shorter than the input; a null list
    * gives an empty result.
    */
   public List<DownloadTask> getCachedVideos(List<Integer> videoIds) {
      List<DownloadTask> videos = new ArrayList<>();
      if (videoIds != null && videoIds.size() > 0) {
         for (Integer videoId : videoIds) {
            DownloadTask video = this.getVideo(videoId.intValue());
            if (video != null) {
               videos.add(video);
            }
         }
      }

      return videos;
   }

   public void putVideos(Collection<DownloadTask> videos) {
      if (videos != null && videos.size() != 0) {
         // The lock keeps concurrent putVideos calls from interleaving across the three maps.
         // Saving happens after the lock is released.
         synchronized(this) {
            for (DownloadTask video : videos) {
               if (video != null) {
                  this.videosById.put(video.getId(), video);
                  // A task with a blank file is indexed by id only.
                  if (video.getFile() != null && video.getFile().trim().length() > 0) {
                     this.videosByFile.put(video.getFile(), video);
                     this.videosByCacheKey.put(DownloadManager.getInstance().fileNameFromUrl(video.getFile()), video);
                  }
               }
            }
         }

         this.saveVideos(AppManager.getInstance().getAppContext());
      }

   }

   public void requestAllVideo(Context context, final ActionCallback<VideoListResponse> callback) {
      String lastVideoVersionIos = SimpleCache.getInstance().getString("KEYSC_S_VIDEO_VERSION");
      final String videoVersionIos = SystemConfig.getInstance().getVideoVersionIos();
      // A fetch is needed when the configured version is null or differs, ignoring case, from the
      // last stored one. For example, stored "3" and configured "3" serve from memory, while
      // configured "4" fetches.
      boolean offline = videoVersionIos == null || !videoVersionIos.equalsIgnoreCase(lastVideoVersionIos);
      if (!offline) {
         if (callback != null) {
            VideoListResponse response = new VideoListResponse();
            response.setVideos(new ArrayList<>(this.videosById.values()));
            // The callback runs at once on the caller's thread with a null request.
            callback.actionFinished(null, new EnabledFlag(), response);
         }

      } else {
         ApiClient.execute(new GetAllVideosRequest(context), VideoListResponse.class, new ActionCallback<VideoListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response flag, VideoListResponse response) {
               // The version is stored only when the reply parses into a video list, so a failed
               // fetch tries again next time.
               if (response != null && response.getVideos() != null) {
                  VideoCacheManager.this.putVideos(response.getVideos());
                  SimpleCache.getInstance().putLong("KEYSC_L_VIDEO_LIBRARY_LAST_UPDATE_TIME", System.currentTimeMillis());
                  SimpleCache.getInstance().putString("KEYSC_S_VIDEO_VERSION", videoVersionIos);
                  SimpleCache.getInstance().save();
                  // Pruning keeps only the files of videos in this reply, so files of records
                  // missing from it are deleted.
                  VideoCacheManager.this.resetDownloadInfos(response.getVideos());
               }

               if (callback != null) {
                  // Runs on failure as well, with a null result.
                  callback.actionFinished(request, flag, response);
               }

            }
         });
      }
   }

   public void requestVideos(Context context, List<Integer> videoIds, final ActionCallback<VideoListResponse> callback) {
      ApiClient.execute(new GetVideosRequest(context, videoIds), VideoListResponse.class, new ActionCallback<VideoListResponse>() {
         @Override
         public void actionFinished(AbstractRequest request, app.network.core.Response flag, VideoListResponse response) {
            if (response != null && response.getVideos() != null) {
               VideoCacheManager.this.putVideos(response.getVideos());
               // Posted only when a video list was received.
               NotificationCenter.getInstance().postNotification("NOTIFICATION_VIDEO_GET", null);
            }

            if (callback != null) {
               callback.actionFinished(request, flag, response);
            }

         }
      });
   }
}
