/*
 * Binds one fan-care message row: text, image grid, video thumbnail, voice clip with waveform,
 * music card, and resend or cancel controls for rejected sends, with each click sent to the
 * callbacks passed in. For items with replies, a main-looper Handler rotates the reply preview
 * every three seconds with a slide animation. The runnable is kept so that the attach listener can
 * repost it when the row is reattached and clear it when the row is detached. Voice playback state
 * lives in GroupVoiceAdapter: bind reads the adapter's player and playing id to restore progress
 * and icon. Rows that show a music card register with the adapter so that their play icon can be
 * refreshed.
 */
package com.zalvatec.bloomingtalk.group.view

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.chat.view.ImageGridAdapter
import com.zalvatec.bloomingtalk.databinding.ChatItemBinding
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import app.model.FanCareItem
import app.model.MusicCardModel

class MessageViewHolder(
    val binding: ChatItemBinding,
    private val onClickList: (itemId: Long, replyText: String?) -> Unit,
    private val onClickResend: (FanCareItem) -> Unit,
    private val onClickCancel: (Long) -> Unit,
    private val onLongClick: (FanCareItem, View, onDeleted: (FanCareItem) -> Unit) -> Unit,
    private val onClickImage: (List<String>, position: Int) -> Unit,
    private val onPlayMusic: (MusicCardModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Index of the reply shown at the next animated swap; it wraps modulo the reply count and is
     * reset to 0 by stopAutoToggle.
     */
    private var currentReplyIndex = 0
    /**
     * Both stay null until startAutoToggle runs, so the attach listener does nothing for items
     * without replies.
     */
    private var autoToggleHandler: Handler? = null
    private var autoToggleRunnable: Runnable? = null

    // 目前綁定的音樂卡片
    private var boundMusicCard: MusicCardModel? = null

    init {
        // The row can be detached while scrolled off screen; this listener stops the cycle on
        // detach and, if a cycle exists, restarts it on reattach.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                autoToggleRunnable?.let {
                    // The queue is cleared first so that reattaching never leaves two copies of
                    // the cycle queued.
                    autoToggleHandler?.removeCallbacksAndMessages(null)
                    autoToggleHandler?.post(it)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                autoToggleHandler?.removeCallbacksAndMessages(null)
            }
        })
    }

    /**
     * 開始快速自動切換
     */


    private fun startAutoToggle(item: FanCareItem) {
        // A new Handler is created on each bind, because bind's call to stopAutoToggle has already
        // emptied and dropped the previous one.
        autoToggleHandler = Handler(Looper.getMainLooper())
        autoToggleRunnable = object : Runnable {
            override fun run() {
                updateReplyPreview(item)
                // The runnable reposts itself, so the preview changes every 3000 ms until the
                // handler queue is cleared.
                autoToggleHandler?.postDelayed(this, 3000)
            }
        }
        // The first tick runs at once, so a single reply appears immediately and the first swap of
        // several replies starts right away.
        autoToggleHandler?.post(autoToggleRunnable!!)
    }

    private fun updateReplyPreview(item: FanCareItem) {
        val replyTextView = binding.tvReplyPreview
        val replies = item.replies

        // Null or empty replies leave the preview text untouched.
        if (!replies.isNullOrEmpty()) {
            if (replies.size == 1) {
                // With one reply there is nothing to rotate. The translation is shown only when it
                // is flagged, non-empty, and shouldShowTranslate accepts the original text for the
                // current language.
                replyTextView.text = if (replies[0].isTranslate && replies[0].translateText.isNotEmpty() && LanguageDetectManager.shouldShowTranslate(
                        replies[0].text, LocalizedStrings.currentLanguage(), false)) replies[0].translateText else replies[0].text
            } else {
                // Slides the current text up by its own height over 200 ms. The new text is set in
                // the delayed block, once this animation has finished.
                val slideUp = TranslateAnimation(0f, 0f, 0f, -replyTextView.height.toFloat()).apply {
                    duration = 200
                    fillAfter = false
                }
                replyTextView.startAnimation(slideUp)

                // Posted on the same handler, so a detach or stopAutoToggle also drops a swap that
                // is still pending.
                autoToggleHandler?.postDelayed({
                    replyTextView.text = if (replies[currentReplyIndex].isTranslate && replies[currentReplyIndex].translateText.isNotEmpty() && LanguageDetectManager.shouldShowTranslate(
                            replies[currentReplyIndex].text, LocalizedStrings.currentLanguage(), false)) replies[currentReplyIndex].translateText else replies[currentReplyIndex].text

                    val slideDown = TranslateAnimation(
                        0f, 0f,
                        replyTextView.height.toFloat(), 0f
                    ).apply {
                        duration = 200
                    }
                    replyTextView.startAnimation(slideDown)
                    // The index advances after each swap. With 3 replies it runs 0, 1, 2, 0, so
                    // each reply stays on screen for one 3000 ms tick.
                    currentReplyIndex = (currentReplyIndex + 1) % replies.size
                }, 200)
            }
        }
    }

    fun setAudioLoading(isLoading: Boolean) {
        // While loading, the button is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        binding.ivPlayButton.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.audioLoadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun setPlayIcon(isPlaying: Boolean) {
        // Forces the button visible again, which undoes setAudioLoading(true).
        binding.ivPlayButton.visibility = View.VISIBLE
        binding.ivPlayButton.setImageResource(if (isPlaying) DrawableResources.ic_mic_stop else DrawableResources.play)
    }

    fun stopAutoToggle() {
        // Called at the start of every bind, so a recycled holder stops rotating the previous
        // item's replies.
        autoToggleHandler?.removeCallbacksAndMessages(null)
        autoToggleHandler = null
        autoToggleRunnable = null
        currentReplyIndex = 0
    }

    /**
     * 更新音樂卡片播放按鈕圖示
     */
    fun updateMusicIcon() {
        // Does nothing when the row has no music card; the playing state is read from
        // FloatingService on each call.
        val card = boundMusicCard ?: return
        val isPlaying = FloatingService.isCardPlaying(card)
        binding.cvMusic.ivMusicPlayIcon.setImageResource(
            if (isPlaying) DrawableResources.pause else DrawableResources.play
        )
    }

    fun bind(item: FanCareItem, adapter: GroupVoiceAdapter) {
        stopAutoToggle()
        binding.item = item
        binding.ctCharacterInfo.setOnClickListener {
            // Sends the preview text shown at click time along with the id; a click on an item
            // without an id is ignored.
            item.id?.let { onClickList.invoke(it, binding.tvReplyPreview.text?.toString()) }
        }

        if (!item.replies.isNullOrEmpty()) {
            startAutoToggle(item)
        }

        val onDeleteCallback: (FanCareItem) -> Unit = { deletedItem ->
            if (item.id == deletedItem.id && item.fanCareId == deletedItem.fanCareId) {
                item.isDeleted = true
                binding.tvMessage.text = LocalizedStrings.getString(binding.root.context, "dm", "dm_2_deleted_msg")
                binding.cvImage.visibility = View.GONE
                binding.cvVideo.visibility = View.GONE
                binding.musicLayout.visibility = View.GONE
                binding.tvMessage.visibility = View.VISIBLE
            }
        }

        binding.itemContainer.setOnLongClickListener { view ->
            if (!(item.isDeleted == true) && item.rejected == null) {
                onLongClick.invoke(item, view, onDeleteCallback)
            }
            true
        }

        // Requires images to be non-null. Null entries are filtered out before the grid receives
        // them, and the grid wraps rows in a flexbox.
        if (item.images!!.isNotEmpty()) {
            val adapter = ImageGridAdapter(binding.root.context, false, item.images!!.filterNotNull(),
            onClickImage, onLongClickImage = { view ->
                onLongClick.invoke(item, view, onDeleteCallback)
            })
            binding.imageList.adapter = adapter
            binding.imageList.layoutManager = FlexboxLayoutManager(binding.root.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
        }

        if (item.video != null) {
            binding.cvThumbnail.setOnClickListener {
                // Opens the video player with the item's URL, duration and thumbnail.
                binding.root.context.startActivity(ChatVideoActivity.createIntent(binding.root.context, item.video!!.url, item.video!!.duration, item.video!!.thumbnail, true))
            }
        }

        if (item.audio != null) {
            // A missing waveform is drawn as an empty list, and a missing duration is shown as
            // 00:00.
            val waveformList = item.audio!!.waveform ?: emptyList()
            binding.waveformView.setPlaybackAmplitudes(waveformList)
            val durationInt = item.audio!!.duration?.toInt() ?: 0
            // For example, 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as 02:05.
            binding.tvVoiceDuration.text = String.format("%02d:%02d", durationInt / 60, durationInt % 60)

            val player = adapter.mediaPlayer
            // Only the row whose id matches the adapter's playingItemId restores progress from the
            // shared player; every other row shows the play icon.
            if (item.id == adapter.playingItemId && player != null) {
                // The playback fraction: 15000 ms of a 60000 ms clip gives 0.25. A duration of
                // zero yields 0 instead of dividing.
                val progress = if (player.duration > 0) player.currentPosition.toFloat() / player.duration else 0f
                binding.waveformView.setPlaybackProgress(progress)
                if (player.isPlaying) {
                    this.setPlayIcon(true)
                    // Makes this holder the one that receives progress updates, and restarts the
                    // adapter's progress runnable after removing it so that it is not queued
                    // twice.
                    adapter.activeHolder = this
                    adapter.progressHandler.removeCallbacks(adapter.progressRunnable)
                    adapter.progressHandler.post(adapter.progressRunnable)
                } else {
                    this.setPlayIcon(false)
                }
            } else {
                this.setPlayIcon(false)
            }

            binding.ivPlayButton.setOnClickListener {
                adapter.playMessage(item, this)
            }
        }


        // Rejected items get the lighter primary400 tint and all others get primary600.
        binding.cvMusic.musicCardBody.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                binding.root.context,
                if (item.rejected != null) ColorResources.primary400 else ColorResources.primary600
            )
        )

        // Deleted items hide the music card even when one is attached.
        val musicCard = if (!(item.isDeleted == true)) item.musicCard else null

        if (musicCard == null) {
            binding.musicLayout.visibility = View.GONE
        } else {
            binding.musicLayout.visibility = View.VISIBLE
        }
        musicCard?.let { card ->
            binding.cvMusic.tvMusicTitle.text = card.title
            binding.cvMusic.tvMusicArtist.text = card.songArtist
            Glide.with(binding.root.context).load(card.artworkUrl)
                .placeholder(DrawableResources.placeholder_album)
                .error(DrawableResources.placeholder_album)
                .centerCrop()
                .into(binding.cvMusic.ivMusicArtwork)

            binding.cvMusic.musicLp.setOnClickListener {
                onPlayMusic.invoke(card)
            }
            // 記錄目前綁定的音樂卡片，並向 adapter 註冊 holder
            boundMusicCard = card
            // The holder registers on every bind that has a card and unregisters otherwise, so the
            // adapter is told which holders currently show a card.
            adapter.addMusicHolder(this)
            updateMusicIcon()
        } ?: run {
            // 音樂卡片消失時移除 holder
            boundMusicCard = null
            adapter.removeMusicHolder(this)
        }

        // Resend and cancel listeners are set only for rejected items; cancel passes 0 when the
        // item has no id.
        if (item.rejected != null) {
            binding.resendButton.setOnClickListener { onClickResend(item) }
            binding.cancelSendButton.setOnClickListener { onClickCancel(item.id ?: 0L) }
        }
    }
}
