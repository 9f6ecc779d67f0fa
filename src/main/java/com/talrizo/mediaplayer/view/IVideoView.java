/*
 * A shared contract for video views, generic in T so that listeners receive the concrete view
 * type. VideoAttrs is the plain state object in which a view keeps its URL, start and looping
 * flags, window index, position and request headers. copy duplicates it with a separate header
 * map, so changes to the copy's headers do not affect the original. @Keep keeps the interface from
 * being removed or renamed when the code is shrunk.
 */
package com.talrizo.mediaplayer.view;

import android.net.Uri;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public interface IVideoView<T extends IVideoView> {
	class VideoAttrs {
		public String url;
		public boolean autoStart = false;
		public boolean looping = false;
		public int windowIndex = 0;
		/**
		 * Milliseconds: both implementations pass this value to seekTo(int millis).
		 */
		public int position = 0;
		public Map<String, String> headers = new HashMap<String, String>();

		public VideoAttrs copy() {
			VideoAttrs VideoAttrs = new VideoAttrs();
			VideoAttrs.url = url;
			VideoAttrs.autoStart = autoStart;
			VideoAttrs.looping = looping;
			VideoAttrs.windowIndex = windowIndex;
			VideoAttrs.position = position;
			// A new HashMap, so the copy and the original do not share header entries. Keys and
			// values are immutable strings, so a shallow copy is enough.
			VideoAttrs.headers = new HashMap<String, String>(headers);
			return VideoAttrs;
		}

	}

	interface ReadyListener<T extends IVideoView> {
		void onReady(T videoView);
	}

	interface ErrorListener<T extends IVideoView> {
		void onError(T videoView);
	}

	interface CompleteListener<T extends IVideoView> {
		void onComplete(T videoView);
	}


	VideoAttrs getAttrs();

	/**
	 * In both implementations this is an exact string comparison with the stored URL, not a check
	 * on whether playback is running.
	 */
	boolean isPlaying(Uri uri);

	void prepare(String uri, boolean autoStart, boolean loop, int position, Map<String, String> headers);

	void release();

	void setOnReadyListener(ReadyListener<T> listener);

	void setOnErrorListener(ErrorListener<T> listener);

	void setOnCompleteListener(CompleteListener<T> listener);

	void setVideoURI(Uri uri, Map<String, String> headers);

	void start();

	void pause();

	void stop();

	int getDuration();

	int getCurrentPosition();

	void seekTo(int millis);

	boolean isPlaying();

	int getBufferPercentage();

	boolean canPause();

	boolean canSeekBackward();

	boolean canSeekForward();

}
