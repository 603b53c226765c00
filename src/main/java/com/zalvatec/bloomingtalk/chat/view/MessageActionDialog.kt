/*
 * Shows a small floating action menu next to a tapped chat entry and passes each choice back
 * through the constructor callbacks. onCreate attaches the lazily inflated binding and themes it
 * for dark mode. It then chooses which buttons and the emoji row appear, based on the runtime type
 * of item and on whether the current user sent it. Last, it measures the content and places the
 * window beside anchor. Action handlers run their callback and then dismiss the dialog; copy
 * dismisses only after copying text from a ChatItemModel or FanCareItem.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.ChatModalBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.FanCareReplyItem
import org.koin.java.KoinJavaComponent.inject
import prefs.PreferenceStore

/**
 * T is unconstrained, and only ChatItemModel, FanCareItem and FanCareReplyItem get a configured
 * menu; delete and emoji callbacks receive a Long key taken from timeStamp or id, or 0 when that
 * is null.
 */
public class MessageActionDialog<T>(
  context: Context,
  private val item: T,
  private val anchor: ChatAnchor,
  private val onClickDelete: (Long) -> Unit,
  private val sendEmoji: (Long, String) -> Unit,
  private val onClickReply: (T) -> Unit = {},
  private val onClickHide: (T) -> Unit = {},
  private val onClickReport: (T) -> Unit = {},
  private val isDarkMode: Boolean = false,
  private val bottomInset: Int = 0
) : Dialog(context) {
  // Resolved lazily through Koin and read in onCreate to decide whether the current user sent a
  // ChatItemModel.
  val pref: PreferenceStore by inject<PreferenceStore>(PreferenceStore::class.java)
  val modalBinding: ChatModalBinding by lazy { inflateBinding() }

  private fun inflateBinding(): ChatModalBinding = ChatModalBinding.inflate(layoutInflater)
  private fun sendHeartEmoji(view: View) {
    // The emoji listeners are attached only in the ChatItemModel branch of onCreate, so this cast
    // holds whenever the handler can run.
    sendEmoji((item as ChatItemModel).timeStamp ?: 0L, "❤️")
    dismiss()
  }
  private fun sendPartyingEmoji(view: View) {
    sendEmoji((item as ChatItemModel).timeStamp ?: 0L, "\uD83E\uDD73")
    dismiss()
  }
  private fun sendCryingEmoji(view: View) {
    sendEmoji((item as ChatItemModel).timeStamp ?: 0L, "\uD83D\uDE2D")
    dismiss()
  }
  private fun sendHeartEyesEmoji(view: View) {
    sendEmoji((item as ChatItemModel).timeStamp ?: 0L, "\uD83D\uDE0D")
    dismiss()
  }
  private fun sendLaughingEmoji(view: View) {
    sendEmoji((item as ChatItemModel).timeStamp ?: 0L, "\uD83E\uDD23")
    dismiss()
  }
  private fun sendPleadingEmoji(view: View) {
    sendEmoji((item as ChatItemModel).timeStamp ?: 0L, "\uD83E\uDD79")
    dismiss()
  }
  private fun onReportClicked(view: View) {
    onClickReport(item)
    dismiss()
  }
  private fun onCopyClicked(view: View) {
    val copy: (String?) -> Unit = { text -> copyToClipboard(text) }
    // Items of any other type copy nothing, so the dialog stays open.
    if (item is ChatItemModel) {
      copy(item.text)
    } else if (item is FanCareItem) {
      copy(item.text)
    }
  }
  private fun copyToClipboard(text: String?) {
    // Dismissal happens here rather than in onCopyClicked, so it follows a copy only when text was
    // actually placed on the clipboard.
    val clipboard: ClipboardManager = context.getSystemService("clipboard") as ClipboardManager
    val clip: ClipData = ClipData.newPlainText("label", text)
    clipboard.setPrimaryClip(clip)
    dismiss()
  }
  private fun onReplyClicked(view: View) {
    onClickReply(item)
    dismiss()
  }
  private fun onHideClicked(view: View) {
    onClickHide(item)
    dismiss()
  }
  // Used for items the current user may delete: it shows delete, hides reply and the emoji row,
  // and captures the key in the listener so that onClickDelete receives it without reading item
  // again.
  private fun showDeleteOption(itemId: Long) {
    modalBinding.deleteButton.setVisibility(0)
    modalBinding.btnReply.setVisibility(8)
    modalBinding.emojiLayout.setVisibility(8)
    modalBinding.deleteButton.setOnClickListener { view -> onDeleteClicked(itemId, view) }
  }
  private fun onDeleteClicked(itemId: Long, view: View) {
    onClickDelete(itemId)
    dismiss()
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setContentView rejects a view that already has a parent, so the shared binding root is
    // detached first.
    if (modalBinding.root.parent != null) {
      val parentView: ViewGroup = modalBinding.root.parent as ViewGroup
      parentView.removeView(modalBinding.root)
    }
    // The size set here is provisional; the end of onCreate replaces it with the measured content
    // size.
    window?.setLayout(-2, -2)
    window?.setBackgroundDrawable(ColorDrawable(0))
    window?.clearFlags(2)
    window?.addFlags(512)
    setContentView(modalBinding.root)
    // Dark mode hides the emoji row for every item type, and the non-owner branch below keeps it
    // hidden too.
    if (isDarkMode) {
      val darkBackgroundColor: Int = ContextCompat.getColor(context, ColorResources.coolGrey1300)
      val textColor: Int = ContextCompat.getColor(context, ColorResources.white)
      val reportColor: Int = ContextCompat.getColor(context, ColorResources.error300)
      val lineColor: Int = ContextCompat.getColor(context, ColorResources.coolGrey1200)
      modalBinding.dialogCard.setCardBackgroundColor(darkBackgroundColor)
      modalBinding.btnReply.setTextColor(textColor)
      modalBinding.btnCopy.setTextColor(textColor)
      modalBinding.emojiLayout.setVisibility(8)
      modalBinding.deleteButton.setTextColor(reportColor)
      modalBinding.reportButton.setTextColor(reportColor)
      modalBinding.hideLine.setBackgroundColor(lineColor)
      modalBinding.reportLine.setBackgroundColor(lineColor)
      modalBinding.deleteLine.setBackgroundColor(lineColor)
    }
    modalBinding.btnCopy.setOnClickListener { view -> onCopyClicked(view) }
    modalBinding.btnReply.setOnClickListener { view -> onReplyClicked(view) }
    modalBinding.hideButton.setOnClickListener { view -> onHideClicked(view) }
    val showDelete: (Long) -> Unit = { id -> showDeleteOption(id) }
    if (item is ChatItemModel) {
      val sender = item.sender
      // A null sender always counts as someone else's message, so it gets the viewer menu rather
      // than delete.
      if (sender != null && sender.id == pref.getLongOrZero("USER_ID")) {
        modalBinding.hideLine.setVisibility(8)
        modalBinding.hideButton.setVisibility(8)
        modalBinding.reportButton.setVisibility(8)
        modalBinding.reportLine.setVisibility(8)
        // The user's own message is deleted by its timeStamp key.
        showDelete(item.timeStamp ?: 0L)
      } else {
        modalBinding.deleteButton.setVisibility(8)
        modalBinding.deleteLine.setVisibility(if (!isDarkMode) 0 else 8)
        modalBinding.emojiLayout.setVisibility(if (!isDarkMode) 0 else 8)
        // isArtist is nullable, and comparing it with true treats null as false: non-artists get
        // report and copy, while artists get reply and hide instead.
        modalBinding.reportLine.setVisibility(if (LocalizedStrings.isArtist != true) 0 else 8)
        modalBinding.reportButton.setVisibility(if (LocalizedStrings.isArtist != true) 0 else 8)
        modalBinding.btnReply.setVisibility(if (LocalizedStrings.isArtist == true) 0 else 8)
        modalBinding.btnCopy.setVisibility(if (LocalizedStrings.isArtist != true) 0 else 8)
        modalBinding.hideButton.setVisibility(if (LocalizedStrings.isArtist == true) 0 else 8)
        modalBinding.hideLine.setVisibility(if (LocalizedStrings.isArtist == true) 0 else 8)
        modalBinding.emojiHeart.setOnClickListener { view -> sendHeartEmoji(view) }
        modalBinding.emojiFaceCheering.setOnClickListener { view -> sendPartyingEmoji(view) }
        modalBinding.emojiFaceCrying.setOnClickListener { view -> sendCryingEmoji(view) }
        modalBinding.emojiFaceHeart.setOnClickListener { view -> sendHeartEyesEmoji(view) }
        modalBinding.emojiFaceLaugh.setOnClickListener { view -> sendLaughingEmoji(view) }
        modalBinding.emojiFaceTears.setOnClickListener { view -> sendPleadingEmoji(view) }
        modalBinding.reportButton.setOnClickListener { view -> onReportClicked(view) }
      }
    } else if (item is FanCareItem) {
      modalBinding.hideLine.setVisibility(8)
      modalBinding.hideButton.setVisibility(8)
      modalBinding.reportButton.setVisibility(8)
      modalBinding.reportLine.setVisibility(8)
      // Fan care items always get delete here, keyed by id rather than a timestamp.
      showDelete(item.id ?: 0L)
    } else if (item is FanCareReplyItem) {
      modalBinding.hideLine.setVisibility(0)
      modalBinding.deleteButton.setVisibility(8)
      modalBinding.hideButton.setVisibility(0)
      modalBinding.emojiLayout.setVisibility(8)
      val channelName: CharSequence? = item.channelName
      // Reply is offered only when the reply has a channel name; both null and "" hide it.
      modalBinding.btnReply.setVisibility(if (channelName == null || channelName.length == 0) 8 else 0)
      modalBinding.btnCopy.setVisibility(8)
    }
    // Handle dimensions
    val screenWidth: Int = context.resources.displayMetrics.widthPixels
    // Caps the menu width at the screen width minus 128dp.
    val maxWidth: Int = screenWidth - LocalizedStrings.dpToPx(context, 128.0F)
    val displayWidth: Int = context.resources.displayMetrics.widthPixels
    val screenHeight: Int = context.resources.displayMetrics.heightPixels
    // Integer.MIN_VALUE is the at-most measure mode, so the width cannot exceed maxWidth, while a
    // height spec of 0 leaves the height unconstrained.
    modalBinding.root.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE), 0)
    val modalWidth: Int = modalBinding.root.measuredWidth
    val modalHeight: Int = modalBinding.root.measuredHeight
    // Apply bottom inset to the effective screen height
    val effectiveScreenHeight: Int = screenHeight - bottomInset
    // Flips the menu above the anchor when it would pass the inset-reduced bottom: with a 2000px
    // screen, bottomInset 100, anchor y 1500, height 200 and modal 300, 2000 > 1900 gives top
    // 1200.
    val topMargin: Int = if (anchor.y + anchor.height + modalHeight > effectiveScreenHeight) {
      anchor.y - modalHeight
    } else {
      anchor.y + anchor.height
    }
    var adjustedTopMargin: Int = topMargin
    // The 20dp upward shift applies in both cases, so a menu placed below overlaps the anchor's
    // lower edge by that amount.
    adjustedTopMargin -= LocalizedStrings.dpToPx(context, 20.0F)
    // Right-aligns to the anchor when left alignment would overflow: with display 1080, anchor x
    // 900, width 150 and modal 400, 1300 > 1080 gives 650, and the result never drops below 0.
    val leftMargin: Int = if (anchor.x + modalWidth > displayWidth) {
      (anchor.x + anchor.width - modalWidth).coerceAtLeast(0)
    } else {
      anchor.x
    }
    window?.let { w ->
      val params: WindowManager.LayoutParams? = window?.attributes
      if (params != null) {
        // Width and height become the measured content size, and x and y carry the computed
        // margins.
        params.width = modalWidth
        params.height = modalHeight
        params.gravity = 8388659
        params.x = leftMargin
        params.y = adjustedTopMargin
      }
      w.setAttributes(params)
    }
  }

  public companion object {
    /**
     * Returns the larger of the gesture-area and navigation-bar bottom insets, or 0 when the decor
     * view has no root insets yet, such as before it is attached.
     */
    fun getNavigationBarInset(activity: Activity): Int {
      val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return 0
      return Math.max(insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom,
                      insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
    }
  }
}
