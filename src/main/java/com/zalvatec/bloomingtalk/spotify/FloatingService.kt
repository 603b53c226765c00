/*
 * Shows a draggable overlay window with the current track's title and artist plus play, playlist
 * and close buttons, and plays a playlist either through Spotify or through a MediaPlayer that
 * streams each track's preview URL. onStartCommand reads the track and playlist from intent extras
 * and chooses a path. The Spotify path tries a Web API call first and falls back to the SDK queue.
 * Remote next, prev, stop and play commands arrive as strings through
 * LocalizedStrings.musicControl(). The companion object exposes the current track identity and
 * "play"/"stop" status so other screens can match a MusicCardModel, and onDestroy resets that
 * state, removes the overlay and cancels all four jobs.
 */
package com.zalvatec.bloomingtalk.spotify

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.MediaPlayer
import android.os.IBinder
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.LayoutIds
import com.zalvatec.bloomingtalk.ViewIds
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import com.zalvatec.bloomingtalk.playlist.MusicSheetRegistry
import com.zalvatec.bloomingtalk.playlist.PlayListBottomSheet
import com.zalvatec.bloomingtalk.util.ActivityTracker
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import app.mapper.parseTrack
import app.mapper.parseTrackList
import app.model.MusicCardModel
import app.model.MusicModel
import org.koin.java.KoinJavaComponent.inject
import prefs.PreferenceStore
import java.io.IOException

class FloatingService : Service() {

    private var isDeletable = false
    private var isProfileMusic = false

    private lateinit var title: TextView
    private lateinit var artist: TextView
    private lateinit var preview: TextView
    private lateinit var playButton: ImageButton
    private lateinit var playListButton: ImageButton
    private lateinit var closeButton: ImageButton

    private lateinit var textContainer: LinearLayout
    private var windowManager: WindowManager? = null
    private var floatingView: View? = null
    val eventBus: EventBus by inject(EventBus::class.java)
    val pref: PreferenceStore by inject(PreferenceStore::class.java)
    /**
     * Drag anchor captured on ACTION_DOWN: the window's y and the finger's raw y. Each move adds
     * the finger's offset to originalY.
     */
    private var originalY: Int = 0
    private var originalTouchY: Float = 0f
    private var job: Job? = null
    /**
     * Stays 0 until onStartCommand reads it. A value of -1 hides the playlist button, and the
     * value is the first part of queueSignature.
     */
    private var playListId = 0L
    private var name: String? = null

    private var layoutParams: WindowManager.LayoutParams? = null

    var mediaPlayer: MediaPlayer? = null
        private set
    val playList: ArrayList<MusicModel> = arrayListOf()
    /**
     * Position in getPlayableTracks() on the Spotify paths, but in playList on the preview paths.
     * The two lists differ when some tracks have no Spotify id.
     */
    var index = 0
    /**
     * Set only by onPrepared. Play requests made before then are left for onPrepared to act on.
     */
    private var isPreviewPrepared = false
    /**
     * Set by a stop command that arrives during async preparation, so onPrepared skips start()
     * once and clears it.
     */
    private var pausePendingUntilPrepared = false
    private var closeEventJob: Job? = null

    // Spotify client, set while Spotify is connected
    var spotifyClient: SpotifyClient? = null
        private set
    /**
     * Lets subscribeSpotify register its callbacks once per client. onDestroy clears it.
     */
    private var spotifyTrackUpdatesSubscribed = false
    private var spotifySeekJob: Job? = null
    private var spotifyPlayStartJob: Job? = null
    /**
     * null means the Web API has not been tried yet, true means it worked, and false sends every
     * later start straight to the SDK queue.
     */
    private var webApiMode: Boolean? = null
    /**
     * Holds "<playListId>|<comma-joined Spotify ids>" of the queue last loaded into the SDK.
     */
    private var queueSignature: String? = null // 재생목록 변경시 체크용
    var previewUrl = ""
    /**
     * True while the MediaPlayer owns playback. The play button and next/prev handlers then skip
     * their Spotify branches.
     */
    private var playingPreview = false
    /**
     * Incremented by each accepted start command and by onDestroy. Connect callbacks compare
     * against it so only the latest request acts.
     */
    private var playRequestId = 0

    /**
     * Subscribe to Spotify SDK events (track updates + play state).
     * Idempotent — safe to call multiple times.
     */
    private fun subscribeSpotify() {
        if (spotifyTrackUpdatesSubscribed) return
        spotifyTrackUpdatesSubscribed = true

        spotifyClient?.subscribeToTrackUpdates { track ->
            artistName = track.artist.name
            musicTitle = track.name
            // Keeps the text after the last colon, so "spotify:track:abc" becomes "abc", the bare
            // id form that MusicModel.spotifyUri stores.
            currentSpotifyId = track.uri.substringAfterLast(":")
            currentAppleId =
                playList.firstOrNull { it.spotifyUri == currentSpotifyId }?.appleId
            // Index is looked up among playable tracks to match queue order. If the reported track
            // is not in the playlist, index stays as it was.
            val trackIndex =
                getPlayableTracks().indexOfFirst { it.spotifyUri == currentSpotifyId }
            if (trackIndex != -1) index = trackIndex
            artist.text = track.artist.name
            title.text = track.name
        }

        spotifyClient?.subscribeToPlayStateChange { isPlaying ->
            if (isPlaying) {
                playButton.setImageResource(DrawableResources.pause)
                playbackStatus = "play"
            } else {
                playButton.setImageResource(DrawableResources.play)
                playbackStatus = "stop"
            }
        }
    }

    private fun initializeMediaPlayer() {
        // A blank preview URL plays nothing. resetPlayer leaves the play icon showing and the
        // status "stop".
        if (previewUrl.trim().isEmpty()) {
            resetPlayer()
        } else {
            // The existing player is reset and reused, so the listeners below are set again on it
            // each time.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            } else {
                mediaPlayer!!.reset()
            }

            mediaPlayer!!.setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .build()
            )

            try {
                mediaPlayer!!.setOnPreparedListener {
                    isPreviewPrepared = true
                    if (pausePendingUntilPrepared) {
                        pausePendingUntilPrepared = false
                        return@setOnPreparedListener
                    }
                    it.start()
                    playButton.setImageResource(DrawableResources.pause)
                    playbackStatus = "play"
                }

                // Any playback error ends the whole service, overlay included.
                mediaPlayer!!.setOnErrorListener { _, _, _ ->
                    stopSelf()
                    true
                }

                mediaPlayer!!.setOnCompletionListener {// 마지막 곡 처리

                    // Advances through playList, including tracks without a Spotify id. On the
                    // last track, for example index 2 of a 3-item list, the player is released
                    // instead.
                    if (index < playList.size - 1) {
                        index++
                        val nextTrack = playList[index]

                        previewUrl = nextTrack.previewUrl
                        artistName = nextTrack.artistName
                        musicTitle = nextTrack.musicTitle
                        currentSpotifyId = nextTrack.spotifyUri.ifEmpty { null }
                        currentAppleId = nextTrack.appleId
                        artist.text = nextTrack.artistName
                        title.text = nextTrack.musicTitle

                        preparePreview(nextTrack.previewUrl)
                    } else {
                        resetPlayer()
                    }
                }
                // Cleared just before preparing the new source, so play/stop handlers treat the
                // player as still loading until onPrepared runs.
                isPreviewPrepared = false
                pausePendingUntilPrepared = false
                mediaPlayer!!.setDataSource(previewUrl)
                mediaPlayer!!.setVolume(1f, 1f)
                mediaPlayer!!.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
                stopSelf()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        isOpen = true

        val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val primaryDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        // The view and the WindowManager both come from this default-display context with the app
        // font scale applied, so the overlay appears on the primary display.
        var sDisplayContext = createDisplayContext(primaryDisplay)
        sDisplayContext = sDisplayContext.applyFontScale()

        floatingView = LayoutInflater.from(sDisplayContext).inflate(LayoutIds.floating_view, null)

        title = floatingView!!.findViewById<TextView>(ViewIds.title)!!
        artist = floatingView!!.findViewById<TextView>(ViewIds.artist)!!
        preview = floatingView!!.findViewById<TextView>(ViewIds.preview)!!
        playButton = floatingView!!.findViewById<ImageButton>(ViewIds.play_button)!!
        playListButton = floatingView!!.findViewById<ImageButton>(ViewIds.playlist_button)!!
        closeButton = floatingView!!.findViewById<ImageButton>(ViewIds.close_button)!!
        textContainer = floatingView!!.findViewById<LinearLayout>(ViewIds.text_container)!!

        // Full width and content height. FLAG_NOT_FOCUSABLE keeps key input with whatever app is
        // underneath.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT,
        )
        // The "preview" label shows only when Spotify is not connected, since only then do tracks
        // play as previews.
        preview.visibility = if (pref.getBoolean("IS_CONNECTED_SPOTIFY")) View.GONE else View.VISIBLE
        layoutParams!!.gravity = Gravity.TOP

        // Offset in pixels from the top edge, because gravity is TOP. Dragging rewrites this
        // value.
        layoutParams!!.y = 150

        floatingView!!.elevation = 12f

        windowManager =
            sDisplayContext.getSystemService(WINDOW_SERVICE) as WindowManager?

        windowManager!!.addView(floatingView, layoutParams)

        // Only the text area drags. The buttons keep their own click handling.
        textContainer.setOnTouchListener { view, motionEvent ->

            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {//최초 절대 좌표 초기 화
                    originalTouchY = motionEvent.rawY
                    originalY = layoutParams!!.y
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> { //최초 기준 좌표 기준 절대 좌표 업데이트
                    val deltaY = (motionEvent.rawY - originalTouchY).toInt()
                    // Example at density 3: margin 72 px. With a 2400 px screen and a 300 px view,
                    // maxY = 2028. Starting at 150 and dragging up 200 gives -50, which is clamped
                    // to 72.
                    val edgeMargin = (24 * resources.displayMetrics.density).toInt()
                    val screenHeight = resources.displayMetrics.heightPixels
                    val viewHeight = floatingView!!.height

                    // A height of 0 means the view has not been laid out yet, so the move is
                    // ignored.
                    if (viewHeight <= 0) {
                        return@setOnTouchListener false
                    }

                    val maxY = screenHeight - viewHeight - edgeMargin
                    layoutParams!!.y = (originalY + deltaY).coerceIn(edgeMargin, maxY)
                    windowManager?.updateViewLayout(floatingView, layoutParams)
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }

        // With Spotify connected and no preview playing, the client toggles playback and the
        // callbacks update the icon. Otherwise it toggles the MediaPlayer, creating it from
        // previewUrl if absent. If the player is still preparing, it clears any pending pause so
        // onPrepared starts playback.
        fun onPlayButtonClick() {
            if (!playingPreview && pref.getBoolean("IS_CONNECTED_SPOTIFY")) {
                val client = spotifyClient
                if (client?.isConnected() == true) {
                    client.subscribeToPlayPause(
                        onPause = { showStoppedState() },
                        onResume = { showPlayingState() },
                    )
                    return
                }
            }

            val player = mediaPlayer
            if (player == null) {
                initializeMediaPlayer()
                return
            }
            if (player.isPlaying) {
                player.pause()
                playButton.setImageResource(DrawableResources.play)
                playbackStatus = "stop"
                return
            }
            if (!isPreviewPrepared) {
                pausePendingUntilPrepared = false
                return
            }
            try {
                player.start()
                playButton.setImageResource(DrawableResources.pause)
                playbackStatus = "play"
            } catch (_: IllegalStateException) {
                // Player in an invalid state — ignore
            }
        }

        playButton.setOnClickListener { onPlayButtonClick() }

        // playListId is still 0 here. onStartCommand recomputes this once the real id arrives.
        playListButton.visibility =
            if (playListId == -1L || LocalizedStrings.isPlayListHidden()) View.GONE else View.VISIBLE

        playListButton.setOnClickListener {
            val activity =
                ActivityTracker.getCurrentActivity() as? FragmentActivity

            // Shows the sheet over a tracked FragmentActivity when no music sheet is open. With no
            // tracked activity it launches HomeActivity with the playlist extras. With an activity
            // whose sheet is already open it does nothing.
            when {
                activity != null && !MusicSheetRegistry.hasOpenSheets() -> {
                    PlayListBottomSheet.newInstance(playListId, name ?: "").show(
                        activity.supportFragmentManager,
                        "PlayListBottomSheet",
                    )
                }
                activity == null -> {
                    val intent = HomeActivity.intentFor(this).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra("extra_open_playlist_id", playListId)
                        putExtra("extra_open_playlist_artist", name ?: "")
                    }
                    startActivity(intent)
                }
            }
        }

        closeButton.setOnClickListener {
            stopSelf()
        }

        // Shows whatever the companion currently holds. onStartCommand and the playback paths
        // overwrite these labels once a track is chosen.
        title.text = musicTitle
        artist.text = artistName

        job = CoroutineScope(Dispatchers.Main).launch {
            // drop(1) skips the value already held when collection starts, so only commands issued
            // afterwards act.
            LocalizedStrings.musicControl().drop(1).collect { control ->
                if (control.isEmpty()) {
                    return@collect
                }
                // Clearing the value lets an identical command sent later register as a new value.
                // The blank emission this causes is skipped by the check above.
                LocalizedStrings.musicControl().value = ""

                when (control) {
                    "next_control" -> {
                        val spotify = spotifyClient
                        // In Spotify mode the client moves to the next track. Otherwise index
                        // advances through playList and the new preview is prepared. On the last
                        // track nothing happens.
                        if (!playingPreview && spotify?.isConnected() == true) {
                            spotify.skipToNext()
                        } else if (index < playList.size - 1) {
                            index++
                            val track = playList[index]
                            previewUrl = track.previewUrl
                            artistName = track.artistName
                            musicTitle = track.musicTitle
                            currentSpotifyId = track.spotifyUri.ifEmpty { null }
                            currentAppleId = track.appleId
                            artist.text = track.artistName
                            title.text = track.musicTitle
                            preparePreview(track.previewUrl)
                        }
                    }

                    "prev_control" -> {
                        val spotify = spotifyClient
                        // Local mode needs index > 0, so at the first track the command is
                        // ignored.
                        if (!playingPreview && spotify?.isConnected() == true) {
                            spotify.seekToStart()
                        } else if (index > 0 && playList.size > 1) {
                            index--
                            val track = playList[index]
                            previewUrl = track.previewUrl
                            artistName = track.artistName
                            musicTitle = track.musicTitle
                            currentSpotifyId = track.spotifyUri.ifEmpty { null }
                            currentAppleId = track.appleId
                            artist.text = track.artistName
                            title.text = track.musicTitle
                            preparePreview(track.previewUrl)
                        }
                    }

                    "stop_control" -> {
                        val spotify = spotifyClient
                        // Sends the pause to both Spotify and the local player. If the preview is
                        // still preparing, the pause is deferred to onPrepared through
                        // pausePendingUntilPrepared.
                        spotify?.subscribeToPause { showStoppedState() }

                        val player = mediaPlayer
                        if (player != null) {
                            if (isPreviewPrepared) {
                                player.pause()
                            } else {
                                pausePendingUntilPrepared = true
                            }
                            playButton.setImageResource(DrawableResources.play)
                            playbackStatus = "stop"
                        }
                    }

                    "play_control" -> {
                        val spotify = spotifyClient
                        // Same branches as onPlayButtonClick, but this always requests a resume
                        // rather than a toggle.
                        if (!playingPreview && pref.getBoolean("IS_CONNECTED_SPOTIFY") && spotify?.isConnected() == true) {
                            spotify.subscribeToResume { showPlayingState() }
                            return@collect
                        }

                        val player = mediaPlayer
                        if (player == null) {
                            initializeMediaPlayer()
                            return@collect
                        }
                        if (!isPreviewPrepared) {
                            pausePendingUntilPrepared = false
                            return@collect
                        }
                        try {
                            player.start()
                            playButton.setImageResource(DrawableResources.pause)
                            playbackStatus = "play"
                        } catch (_: IllegalStateException) {
                            // Player in an invalid state — ignore
                        }
                    }

                    else -> {}
                }
            }
        }

        closeEventJob = CoroutineScope(Dispatchers.Main).launch {
            // Another part of the app can close the overlay by publishing CloseFloatingService on
            // the bus.
            eventBus.subscribeEvent(BusEvent.CloseFloatingService) {
                stopSelf()
            }
        }

    }

    // Shows the "play" icon and marks playback as stopped
    private fun showStoppedState() {
        playButton.setImageResource(DrawableResources.play)
        playbackStatus = "stop"
    }

    // Shows the "pause" icon and marks playback as playing
    private fun showPlayingState() {
        playButton.setImageResource(DrawableResources.pause)
        playbackStatus = "play"
    }

    override fun onDestroy() {
        super.onDestroy()

        // With isOpen false, matchesCard returns false, so no card shows as playing once the
        // service is gone.
        isOpen = false

        LocalizedStrings.musicControl().value = ""

        artistName = ""
        musicTitle = ""
        currentSpotifyId = null
        currentAppleId = null

        playbackStatus = "stop"

        if (floatingView != null) windowManager!!.removeView(floatingView)

        // Pause Spotify playback
        spotifyClient?.apply {
            // Pauses Spotify with an empty callback, since the overlay's icon no longer matters.
            subscribeToPause { }
        }
        resetPlayer()
        job?.cancel()
        job = null
        closeEventJob?.cancel()
        closeEventJob = null
        spotifySeekJob?.cancel()
        spotifySeekJob = null
        spotifyPlayStartJob?.cancel()
        spotifyPlayStartJob = null
        queueSignature = null
        webApiMode = null
        playingPreview = false
        // Makes any still-pending connect callback from onStartCommand a no-op.
        ++playRequestId
        spotifyTrackUpdatesSubscribed = false
        spotifyClient?.setOnConnectionTerminated(null)
    }

    // Plays through the Web API, falling back to the SDK queue when the Web API cannot be used
    private fun startSpotifyPlayback(track: MusicModel) {
        // Releases the preview player so Spotify and the preview never sound together.
        playingPreview = false
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        mediaPlayer = null

        // Losing the Spotify connection ends the service. onDestroy clears this listener.
        spotifyClient?.setOnConnectionTerminated {
            stopSelf()
        }

        subscribeSpotify()

        val token = pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN") ?: ""
        val playableTracks = getPlayableTracks()
        val uris = playableTracks.map { "spotify:track:${it.spotifyUri}" }
        // startIndex counts within the playable list. A track not found there gives -1, which is
        // raised to 0.
        val startIndex = playableTracks.indexOfFirst { it.spotifyUri == track.spotifyUri }.coerceAtLeast(0)

        // Only the newest start request continues past its delays.
        spotifyPlayStartJob?.cancel()
        spotifyPlayStartJob = CoroutineScope(Dispatchers.Main).launch {
            if (webApiMode == false) {
                queuePlayback(track, startIndex)
                return@launch
            }
            // Starts the chosen track through the SDK, waits 400 ms, then asks the Web API to play
            // the whole list from startIndex with shuffle off.
            spotifyClient?.playUri("spotify:track:${track.spotifyUri}")
            delay(400)
            SpotifyWebApi.setShuffle(token, false)
            val useWebApi = SpotifyWebApi.playTracks(token, uris, startIndex)
            if (useWebApi) {
                webApiMode = true
                SpotifyWebApi.setShuffle(token, false)
                spotifySeekJob?.cancel()
                // Clearing the signature makes a later fallback to the SDK reload the queue
                // instead of assuming it is loaded.
                queueSignature = null
                index = startIndex
            } else {
                webApiMode = false
                queuePlayback(track, startIndex)
            }
        }

    }

    /**
     * Switches to preview mode and sends Spotify a pause. indexOf gives -1 for a track not in
     * playList, which becomes 0.
     */
    private fun startLocalPlayback(track: MusicModel) {
        playingPreview = true
        spotifyPlayStartJob?.cancel()
        spotifySeekJob?.cancel()
        spotifyClient?.subscribeToPause { }
        index = playList.indexOf(track).coerceAtLeast(0)
        musicTitle = track.musicTitle
        artistName = track.artistName
        currentSpotifyId = track.spotifyUri.ifEmpty { null }
        currentAppleId = track.appleId
        artist.text = track.artistName
        title.text = track.musicTitle
        previewUrl = track.previewUrl
        initializeMediaPlayer()
    }

    /**
     * Loads the playlist into the SDK queue, then walks to startIndex with seekToIndex. With no
     * playable tracks it falls back to preview playback.
     */
    private fun queuePlayback(track: MusicModel, startIndex: Int) {
        spotifyClient?.setPlaying(false)
        val tracks = getPlayableTracks()
        if (tracks.isEmpty()) {
            startLocalPlayback(track)
            return
        }

        // Example: playlist 7 with ids a, b, c gives "7|a,b,c". If this equals the last loaded
        // signature, the queue is reused and the walk starts at once. Otherwise the first track
        // plays, the rest are queued, index resets to 0 and the walk waits 600 ms.
        val signature = "${playListId}|${tracks.joinToString(",") { it.spotifyUri }}"
        val isSamePlaylist = queueSignature != null && signature == queueSignature

        if (!isSamePlaylist) {
            val firstTrack = tracks.first()
            val rest = tracks.filterIndexed { i, _ -> i > 0 }
            spotifyClient?.playUri("spotify:track:${firstTrack.spotifyUri}")
            spotifyClient?.queueTracks(rest)
            queueSignature = signature
            index = 0
        }

        seekToIndex(startIndex, if (isSamePlaylist) 0 else 600)
    }

    /**
     * Tracks without a Spotify id are left out. Every index on the Spotify paths counts within
     * this list.
     */
    private fun getPlayableTracks(): List<MusicModel> =
        playList.filter { track -> track.spotifyUri.isNotEmpty() }

    /**
     * Reuses the current player and its listeners, so onPrepared starts the new track. If no
     * player exists, every call is skipped and nothing plays.
     */
    private fun preparePreview(url: String) {
        try {
            isPreviewPrepared = false
            pausePendingUntilPrepared = false
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
            stopSelf()
        }
    }

    /**
     * Cancels any earlier walk first. An out-of-range target stops there, leaving no walk running.
     */
    private fun seekToIndex(targetIndex: Int, initialDelay: Long) {
        spotifySeekJob?.cancel()
        val total = getPlayableTracks().size
        if (targetIndex < 0 || targetIndex >= total) return
        spotifySeekJob = CoroutineScope(Dispatchers.Main).launch {
            // Spotify is paused during the walk so skipped tracks are not heard, then resumed when
            // the walk ends.
            val needsSeek = index != targetIndex
            if (needsSeek) {
                spotifyClient?.subscribeToPause { /* transient — don't update UI */ }
            }
            if (initialDelay > 0) delay(initialDelay)
            // The loop relies on the track-update callback in subscribeSpotify to move index after
            // each step. The cap stops it if index never reaches the target, so for 5 tracks it
            // makes at most 10 steps, about 4.5 s at 450 ms each.
            val maxSteps = total * 2
            var steps = 0
            while (index != targetIndex && steps < maxSteps) {
                if (index < targetIndex) spotifyClient?.skipToNext() else spotifyClient?.seekToStart()
                steps++
                delay(450)
            }
            if (needsSeek) {
                spotifyClient?.subscribeToResume { showPlayingState() }
            }
        }
    }

    /**
     * Releases the MediaPlayer and shows the stopped state. initializeMediaPlayer will then build
     * a fresh player on the next play.
     */
    private fun resetPlayer() {
        playButton.setImageResource(DrawableResources.play)
        playbackStatus = "stop"
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
        isPreviewPrepared = false
        pausePendingUntilPrepared = false
    }

    /**
     * Acts only when "music" and "playList" are non-empty and "playListId" is present. Otherwise
     * the current playlist and playback are left as they are.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { it ->
            val isMusicExists = !it.getStringExtra("music").isNullOrEmpty()
            val isPlayListExists =
                !it.getStringExtra("playList").isNullOrEmpty() && it.hasExtra(
                    "playListId",
                )
            if (isMusicExists && isPlayListExists) {
                playList.clear()
                isDeletable = it.getBooleanExtra("isDeletable", false)
                isProfileMusic = it.getBooleanExtra("isProfileMusic", false)
                val isSpotifyConnected = pref.getBoolean("IS_CONNECTED_SPOTIFY")
                GsonBuilder().setPrettyPrinting().create()
                // The chosen track and the list are parsed separately. The chosen track is later
                // looked up in the list to find its position.
                val initialTrack = parseTrack(it.getStringExtra("music")!!)
                playListId = it.getLongExtra("playListId", 0L)
                playListButton.visibility =
                    if (playListId == -1L || LocalizedStrings.isPlayListHidden()) View.GONE else View.VISIBLE
                name = it.getStringExtra("name")
                playList.addAll(parseTrackList(it.getStringExtra("playList")!!))

                spotifyClient = if (isSpotifyConnected) SpotifyClient.getInstance(application) else null

                val requestId = ++playRequestId
                // Preview playback is used when Spotify is not marked connected, no client is
                // available, or the chosen track has no Spotify id.
                if (!isSpotifyConnected || spotifyClient == null || initialTrack.spotifyUri.isEmpty()) {
                    startLocalPlayback(initialTrack)
                } else {
                    // Callbacks of an outdated request are ignored
                    spotifyClient?.connect(
                        onConnected = { if (requestId == playRequestId) startSpotifyPlayback(initialTrack) },
                        onFailed = { if (requestId == playRequestId) startLocalPlayback(initialTrack) },
                    )
                }

            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * Shared state that other screens read while the overlay exists. onDestroy resets every
         * field.
         */
        var artistName = ""
        var musicTitle = ""
        var currentSpotifyId: String? = null
        var currentAppleId: String? = null
        var playbackStatus = "stop"
        var isOpen = false
            private set

        /**
         * Checks in order: a Spotify id match, then an Apple id match. If the service knows either
         * id but neither matched, the result is false. Title plus artist is compared only when
         * both current ids are null.
         */
        private fun matchesCard(card: MusicCardModel): Boolean {
            if (!isOpen) return false

            return when {
                card.spotifyId != null && card.spotifyId == currentSpotifyId -> true
                card.appleId != null && card.appleId == currentAppleId -> true
                currentSpotifyId != null || currentAppleId != null -> false
                else -> musicTitle == card.title && artistName == card.songArtist
            }
        }

        fun isCardPlaying(card: MusicCardModel): Boolean =
            matchesCard(card) && playbackStatus == "play"

        /**
         * For a matching card, posts a toggle command to the service's collector: "stop_control"
         * while playing, otherwise "play_control". A non-matching card clears any pending command
         * and returns false.
         */
        fun updateControlState(card: MusicCardModel): Boolean {
            if (!matchesCard(card)) {
                LocalizedStrings.musicControl().value = ""
                return false
            }

            LocalizedStrings.musicControl().value = if (playbackStatus == "play") "stop_control" else "play_control"
            return true
        }
    }
}
