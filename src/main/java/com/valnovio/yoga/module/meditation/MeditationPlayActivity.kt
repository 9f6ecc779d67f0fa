/*
 * Plays one meditation's audio with a spinning cover, an elapsed-time readout and a volume slider.
 * init looks up the meditation by the intent's id and prepares the MediaPlayer asynchronously.
 * Once it is prepared, playback starts by itself and the prepared flag unlocks play, pause and the
 * time display. A repeating timer refreshes the readout, and buffering updates toggle the loading
 * spinner. Slider moves set the music stream volume, and a settings observer pushes outside volume
 * changes back into the slider.
 */
package com.valnovio.yoga.module.meditation

import app.fitness.model.Meditation
import app.train.program.ProgramManager
import app.concurrent.MainThreadUtil
import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.talrizo.core.app.annotation.BindLayout
import com.talrizo.core.app.annotation.BindView
import com.talrizo.core.app.ModelNotifier
import com.talrizo.core.ui.imageview.LazyLoadingImageView
import com.talrizo.core.ui.progressbar.SeekBar
import com.talrizo.core.util.TimerManager
import com.talrizo.core.util.UiTimerTask
import com.valnovio.yoga.R
import com.valnovio.yoga.module.BaseActivityPh
import com.valnovio.yoga.ui.NavBar
import java.lang.ref.WeakReference

@BindLayout(R.layout.meditation_play)
class MeditationPlayActivity : BaseActivityPh(), MeditationCallback {

    @BindView(R.id.navbar)
    private var navbar: NavBar? = null

    @BindView(R.id.cover_image)
    private var coverImage: LazyLoadingImageView? = null

    @BindView(R.id.playButton)
    private var playBtn: ImageView? = null

    @BindView(R.id.timeSeekBar)
    private var seekBar: SeekBar? = null

    @BindView(R.id.play_event_view)
    private var eventView: ViewGroup? = null

    @BindView(R.id.secondTime)
    private var secondTime: TextView? = null

    @BindView(R.id.minuteTime)
    private var minuteTime: TextView? = null

    @BindView(R.id.loadingIndicator)
    private var loading: ProgressBar? = null

    private var audioManager: AudioManager? = null
    private var volumeObserver: com.valnovio.yoga.module.meditation.MeditationPlayActivity.VolumeObserver? = null

    /**
     * Forwards each change under the observed URI to the listener without reading it; the listener
     * re-queries whatever value it needs.
     */
    class VolumeObserver(private val context: Context,
                                  handler: Handler,
                                  private val listener: com.valnovio.yoga.module.meditation.MeditationCallback) : ContentObserver(handler) {

        override fun deliverSelfNotifications(): Boolean {
            return super.deliverSelfNotifications()
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            listener.onVolumeChanged()
        }
    }

    /**
     * Set only by the prepared callback. Play, pause and the time display do nothing until it is
     * true, so taps made during preparation are ignored.
     */
    private var prepared = false
    private val mediaPlayer = MediaPlayer()
    private var coverAnimator: Animator? = null

    private var meditation: Meditation? = null
    private var progressTimer: UiTimerTask? = null

    private var loadingVisible: Boolean = false

    /**
     * Built lazily on the first switch to playing, so the cover only starts moving once audio
     * actually plays.
     */
    private fun initCoverAnimator() {
        coverAnimator = AnimatorInflater.loadAnimator(context, R.animator.meditaion_play)
        coverAnimator?.setTarget(coverImage!!)
    }

    private fun prepareMediaPlayer() {
        // Keeps a partial wake lock while playing so audio continues with the screen off.
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
        // Needs meditation already assigned; init sets it before calling here.
        mediaPlayer.setDataSource(meditation!!.getAudio())
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)

        mediaPlayer.prepareAsync()
        // Playback begins as soon as preparation finishes, with no tap needed.
        mediaPlayer.setOnPreparedListener {
            prepared = true
            play()
        }

        // At the end of the track the readout is forced to 00:00 and the screen closes.
        mediaPlayer.setOnCompletionListener {
            updatePlayButton()
            stopProgressTimer()

            minuteTime?.text = "00"
            secondTime?.text = "00"

            finish()
        }

        mediaPlayer.setOnBufferingUpdateListener { mp, percent ->
            if (!prepared) return@setOnBufferingUpdateListener
            MainThreadUtil.runOnMainThread {
                val activity = activity
                // Once the screen is finishing, the listener detaches itself so later buffering
                // events no longer touch views.
                if (activity.isFinishing) {
                    mediaPlayer.setOnBufferingUpdateListener(null)
                } else {
                    // Loading hides when audio is playing, when the buffered percent leads the
                    // played percent by at least 10 points, or at full buffer. Example: 60 percent
                    // buffered at 30 s of a 100 s track gives 60 - 30 = 30, so it hides. At 55 s
                    // it gives 5, so the spinner shows unless audio is playing.
                    if (mediaPlayer.duration != 0 && (mediaPlayer.isPlaying || percent - mediaPlayer.currentPosition * 100 / mediaPlayer.duration >= 10 || percent >= 100)) {
                        hideLoading2()
                    } else {
                        showLoading2()
                    }
                }
            }
        }

    }

    private fun hideLoading2() {
        loadingVisible = false
        loading?.visibility = View.GONE
    }

    private fun pausePlayback() {
        if (prepared) {
            mediaPlayer.pause()
            updatePlayButton()
            stopProgressTimer()
        }
    }

    private fun showLoading2() {
        loadingVisible = true
        loading?.visibility = View.VISIBLE
        loading?.animate()
    }

    /**
     * The previous task is cancelled first, so repeated play calls never leave two timers running.
     */
    private fun startProgressTimer() {
        progressTimer?.cancelTask()
        val minuteTimeWeakReference = WeakReference(minuteTime)
        progressTimer = object : UiTimerTask() {
            override fun onTick() {
                if (minuteTimeWeakReference.get() == null) {
                    return
                }
                MainThreadUtil.runOnMainThread {
                    updateTimeDisplay()
                }
            }
        }
        // Fires immediately and then every 300 ms, so the seconds readout lags by at most about a
        // third of a second.
        TimerManager.scheduleRepeatTask(progressTimer, 0L, 300L)
    }

    private fun stopProgressTimer() {
        progressTimer?.cancelTask()
    }

    private fun updatePlayButton() {
        MainThreadUtil.runOnMainThread {
            if (mediaPlayer.isPlaying) {
                playBtn?.setImageResource(R.drawable.player_pause_btn_cricle_big)
                // The same animator is paused and resumed afterwards, so the cover continues from
                // its current angle instead of restarting.
                if (coverAnimator == null) {
                    initCoverAnimator()
                    coverAnimator?.start()
                } else {
                    coverAnimator?.resume()
                }
            } else {
                playBtn?.setImageResource(R.drawable.player_play_btn_cricle_big)
                coverAnimator?.pause()
            }
        }
    }

    private fun updateTimeDisplay() {
        if (prepared) {
            val currentPosition = mediaPlayer.currentPosition.toLong()
            val mold1 = 60 * 1000L
            val mold2 = 1000L
            // Minutes are counted within the hour and seconds within the minute. Example: 125000
            // ms gives 125000 % 3600000 / 60000 = 2 and 125000 % 60000 / 1000 = 5, shown as 02 and
            // 05.
            val minute = currentPosition % (mold1 * 60L) / mold1
            val second = currentPosition % mold1 / mold2
            minuteTime?.text = if (minute < 10) "0" + minute else minute.toString()
            secondTime?.text = if (second < 10) "0" + second else second.toString()
        }
    }

    private fun play() {
        if (prepared) {
            mediaPlayer.start()
            updatePlayButton()
            startProgressTimer()
        }
    }

    override fun finish() {

        applicationContext.contentResolver.unregisterContentObserver(volumeObserver!!)

        // Pausing first also resets the button, pauses the cover and cancels the timer. Failures
        // from stop and release are swallowed.
        if (mediaPlayer.isPlaying) pausePlayback()
        try {
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Exception) {
        }
        super.finish()

    }

    override fun onDestroy() {
        // Covers destruction without finish(), such as rotation or the system reclaiming the
        // screen; repeating the unregister and release after finish() is harmless.
        volumeObserver?.let { applicationContext.contentResolver.unregisterContentObserver(it) }
        stopProgressTimer()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun reloadUi(notifier: ModelNotifier?) {
    }

    override fun init(bundle: Bundle?) {
        val programManager = ProgramManager.getInstance()
        // The meditationId extra must be present and hold an Int, otherwise the !! or the cast
        // throws.
        val meditationId = intent.extras!!["meditationId"] as Int
        val meditation = programManager.getMeditation(meditationId)
        this.meditation = meditation
        navbar?.setTitle(meditation?.title)
        prepareMediaPlayer()
        coverImage?.setImageMediumRound(meditation?.bgImage)
        // Each tap on the event area toggles between play and pause. Before preparation, isPlaying
        // is false and play() returns early, so the tap does nothing.
        eventView?.setOnClickListener {
            try {
                if (mediaPlayer.isPlaying) pausePlayback()
                else play()
            } catch (e: Exception) {
            }
        }

        // volume
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        var currentVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC) // 当前的媒体音量
        val maxVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC) // 最大媒体音量

        // The slider works in percent of the maximum volume. Example: volume 5 of 15 gives 33.3.
        seekBar?.setProgress(currentVolume.toFloat() / maxVolume * 100)
        seekBar?.setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(v: Float) {
                // Converts back by truncating, so 50 percent of 15 sets volume 7. Flag 0 shows no
                // system volume UI.
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * (v / 100.0)).toInt(), 0)
            }
        })

        // Watches all system settings and their descendants. The no-argument Handler binds to the
        // looper of the thread running init.
        volumeObserver = VolumeObserver(context, Handler(), this)
        applicationContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver!!)
        refreshUi()
    }

    /**
     * Re-reads the stream volume on every settings change, whichever setting changed, and maps it
     * to percent as init does.
     */
    override fun onVolumeChanged() {
        audioManager!!.let { manager ->
            var currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            seekBar?.setProgress(currentVolume.toFloat() / maxVolume * 100)
        }
    }
}
