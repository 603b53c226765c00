/*
 * Binds one fan-care message item to a RecyclerView row and cycles its reply previews. The caller
 * supplies click, long-click, resend, cancel and image callbacks, and the row wires them to its
 * views. Each bind first stops any running reply cycle. It then starts a new one on a main-looper
 * Handler that repeats every 3 seconds. An attach listener reposts the cycle when the row returns
 * to the window and clears pending posts when it leaves. The long-click callback also receives a
 * lambda that switches this row to the deleted-message state.
 */
package com.zalvatec.bloomingtalk.group.view

import ai.lordevia.blooming.domain.model.FanCareItemModel
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.chat.view.ImageAdapter
import com.zalvatec.bloomingtalk.databinding.ItemFanCareBinding
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class FanCareViewHolder(val binding: ItemFanCareBinding,
                        val onClickList: (Long, String?) -> Unit,
                        val onClickResend: (FanCareItemModel) -> Unit,
                        val onClickCancel: (Long) -> Unit,
                        val onLongClick: (FanCareItemModel, view: View, (FanCareItemModel) -> Unit) -> Unit,
                        val onClickImage: (List<String>, pos: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    private var autoToggleHandler: Handler? = null
    private var autoToggleRunnable: Runnable? = null
    /**
     * Index of the reply shown on the next multi-reply tick; stopAutoToggle resets it to 0.
     */
    private var currentReplyIndex = 0

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // This only acts if a cycle was started for the bound item. Clearing first keeps
                // two post chains from running at once.
                autoToggleRunnable?.let {
                    autoToggleHandler?.removeCallbacksAndMessages(null)
                    autoToggleHandler?.post(it)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                autoToggleHandler?.removeCallbacksAndMessages(null)
            }
        })
    }

    fun bind(item: FanCareItemModel) {
        // This must come before startAutoToggle. Otherwise a recycled holder would keep the
        // previous item's runnable, and two cycles would write the same text view.
        stopAutoToggle()
        binding.item = item
        binding.ctCharacterInfo.setOnClickListener {
            // Sends the preview text as it is at click time, so the value depends on where the
            // cycle stands.
            item.id?.let { fanCareId -> onClickList.invoke(fanCareId, binding.tvReplyPreview.text?.toString()) }
        }

        // 리플라이 애니메이션
        if (!item.replies.isNullOrEmpty()) {
            startAutoToggle(item)
        }

        // This is handed to onLongClick for the receiver to call. It only changes the row when
        // both id and fanCareId match the bound item.
        val updateDeleteItem = { deleteItem: FanCareItemModel ->
            if (item.id == deleteItem.id && item.fanCareId == deleteItem.fanCareId) {
                item.isDeleted = true
                binding.tvMessage.text = Common.getArtistTranslation(binding.root.context, "dm", "dm_2_deleted_msg")
                binding.cvImage.visibility = View.GONE
                binding.cvVideo.visibility = View.GONE
                binding.tvMessage.visibility = View.VISIBLE
            }
        }

        // bind Item 롱클릭
        binding.itemContainer.setOnLongClickListener { view ->
            // rejected가 아닌 경우만 팝업 표시 (거부된 메시지는 팝업 표시하지 않음)
            if (item.isDeleted != true && item.rejected == null) {
                onLongClick.invoke(item, view, updateDeleteItem)
            }
            // Returning true consumes the long press even when no popup is shown.
            true
        }

        // bind image
        if (item.images!!.isNotEmpty()) {
            val adapter = ImageAdapter(binding.root.context, false, item.images!!, onClickImage) {
                onLongClick.invoke(item, it, updateDeleteItem)
            }
            binding.imageList.adapter = adapter
            binding.imageList.layoutManager = FlexboxLayoutManager(binding.root.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
        }
        // bind video
        if (item.video != null) {
            binding.cvThumbnail.setOnClickListener {
                Intent(binding.root.context, ChatVideoActivity::class.java).also {
                    it.putExtra("myChat", true)
                    it.putExtra("url", item.video!!.url)
                    it.putExtra("duration", item.video!!.duration)
                    it.putExtra("thumbnail", item.video!!.thumbnail)
                    binding.root.context.startActivity(it)
                }
            }
        }

        // bind resend button (only for rejected items)
        if (item.rejected != null) {
            binding.resendButton.setOnClickListener { onClickResend.invoke(item) }
            // A null id is sent as 0.
            binding.cancelSendButton.setOnClickListener { onClickCancel.invoke(item.id ?: 0) }
        }
    }

    /**
     * The runnable captures this item and reposts itself 3000 ms after each run; the first run is
     * posted at once.
     */
    private fun startAutoToggle(item: FanCareItemModel) {
        autoToggleHandler = Handler(Looper.getMainLooper())
        autoToggleRunnable = object : Runnable {
            override fun run() {
                animateReplyText(item)
                autoToggleHandler?.postDelayed(this, 3000) // 3초마다 토글
            }
        }
        autoToggleHandler?.post(autoToggleRunnable!!)
    }

    private fun stopAutoToggle() {
        autoToggleHandler?.removeCallbacksAndMessages(null)
        autoToggleHandler = null
        autoToggleRunnable = null
        currentReplyIndex = 0
    }

    // 텍스트 애니메이션 처리
    private fun animateReplyText(item: FanCareItemModel) {
        val textView = binding.tvReplyPreview
        val replies = item.replies

        if (replies.isNullOrEmpty()) return
        // With one reply the text is set without animation. The runnable still fires every 3 s and
        // reapplies the same text.
        if (replies.size == 1) {
            val reply = replies[0]
            // The translation is shown only when the reply is flagged, translateText is non-empty
            // and LanguageDetectManager approves for the app language.
            textView.text = if (reply.isTranslate && reply.translateText.isNotEmpty() && LanguageDetectManager.shouldShowTranslate(reply.text,Common.getAppLanguage(), false)) {
                reply.translateText
            } else {
                reply.text
            }
            return
        }

        // Slides the text up by its current height over 200 ms. If the view has no height yet, it
        // does not move.
        val animOut = TranslateAnimation(0f, 0f, 0f, -textView.height.toFloat()).apply {
            duration = 200
            fillAfter = false
        }

        textView.startAnimation(animOut)
        // The text swap waits 200 ms to match the slide-out. It is posted on the same handler, so
        // detach or stopAutoToggle cancels it as well.
        autoToggleHandler?.postDelayed({
            val reply = replies[currentReplyIndex]
            textView.text = if (reply.isTranslate && reply.translateText.isNotEmpty() && LanguageDetectManager.shouldShowTranslate(reply.text,Common.getAppLanguage(), false)) {
                reply.translateText
            } else {
                reply.text
            }

            val animIn = TranslateAnimation(0f, 0f, textView.height.toFloat(), 0f).apply {
                duration = 200
            }
            textView.startAnimation(animIn)

            // Wraps the index, e.g. with 3 replies the ticks show index 0, 1, 2, then 0 again.
            currentReplyIndex = (currentReplyIndex + 1) % replies.size
        }, 200)
    }

}
