/*
 * A response whose one added field is a list of DownloadTask entries, each describing a video.
 */
package app.fitness.core.model.response;

import app.fitness.model.DownloadTask;

import java.util.List;

public class VideoListResponse extends BaseResponse2 {

	private List<DownloadTask> videos;

	public List<DownloadTask> getVideos() {
		return videos;
	}

	public void setVideos(List<DownloadTask> videos) {
		this.videos = videos;
	}

}
