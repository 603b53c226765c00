/*
 * Shows a bottom sheet that lists fan-care replies from a fixed page of data, lets the user pick a
 * reply to answer, and sends the answer through the view model. onCreateView wires the binding,
 * the adapter and the view model together, and onStart forces the sheet to full height and
 * expanded. The replies shown are always originalData after it passes through the view model's
 * mute filter, so muting a fan resubmits that same data. Choosing a reply target focuses the input
 * and raises the keyboard. A layout listener then resizes the sheet to the space above the
 * keyboard.
 */
package com.zalvatec.bloomingtalk.group.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.StyleIds
import com.zalvatec.bloomingtalk.chat.view.ChatAnchor
import com.zalvatec.bloomingtalk.chat.view.MessageActionDialog
import com.zalvatec.bloomingtalk.chat.view.MuteConfirmDialog
import com.zalvatec.bloomingtalk.databinding.CustomToastLayoutBinding
import com.zalvatec.bloomingtalk.databinding.FanCareReplyBinding
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.sentry.android.core.SentryLogcatAdapter
import app.model.FanCareReplyItem
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * originalData is resubmitted after every successful mute, so it must hold every reply.
 * scrollToReplyText picks the reply to show first, and onClickReply gets the message text after
 * the sheet is dismissed.
 */
class FanCareReplyDialog(
    private val originalData: PagingData<FanCareReplyItem> = PagingData.empty(),
    private val scrollToReplyText: String? = null,
    private val onClickReply: (String) -> Unit = {},
) : BottomSheetDialogFragment() {

    // The binding is inflated once and kept for the fragment's life, not the view's, so
    // onCreateView must detach it from any earlier parent before returning it.
    val dialogBinding: FanCareReplyBinding by lazy { createBinding() }
    private val viewModel: FanCareReplyViewModel by viewModel()

    // Lazy, so the same adapter and its loaded pages survive view recreation.
    val fanCareRepliesAdapter: ReplyMessageAdapter by lazy { createRepliesAdapter() }

    private fun createBinding(): FanCareReplyBinding {
        return FanCareReplyBinding.inflate(layoutInflater)
    }

    private fun createRepliesAdapter(): ReplyMessageAdapter {
        return ReplyMessageAdapter(
            onLongClickItem = { view, item ->
                showReplyActions(view, item)
            },
            onClickReply = { message ->
                dismissWithReply(message)
            }
        )
    }

    // Dismisses before calling back, so the caller's handler runs after the sheet has begun
    // closing.
    private fun dismissWithReply(message: String) {
        dismiss()
        onClickReply(message)
    }

    // Bottom sheet height management
    private fun resetSheetHeight() {
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        // Returns quietly if the dialog is not a BottomSheetDialog or the sheet view is not yet
        // created.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        bottomSheet.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.requestLayout()
    }

    private fun adjustSheetHeight(keyboardHeight: Int) {
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        val screenHeight = resources.displayMetrics.heightPixels
        // With a 2400 px screen and an 800 px keyboard, the sheet gets 1600 px, which is under the
        // cap of 2300.
        val visibleHeight = screenHeight - keyboardHeight

        // Set height to fill above keyboard
        bottomSheet.layoutParams?.height = visibleHeight.coerceAtMost(screenHeight - 100)
        (bottomSheet.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
        bottomSheet.requestLayout()
    }

    // Scroll management
    private fun findReplyPosition(replyText: String): Int? {
        // peek reads only what is already loaded and does not trigger page loads, so a reply that
        // is not loaded yet is not found.
        for (index in 0 until fanCareRepliesAdapter.itemCount) {
            val reply = fanCareRepliesAdapter.peek(index)
            if (reply != null) {
                val displayText = reply.text
                // The translation is compared only when the item is marked translated, so a stale
                // translateText cannot match.
                val translatedText = if (reply.isTranslate) reply.translateText else ""
                if (displayText == replyText || translatedText == replyText) {
                    return index
                }
            }
        }
        return null
    }

    private fun scrollToReplyByText(replyText: String) {
        val position = findReplyPosition(replyText)
        if (position != null) {
            // The instant jump brings the row near the viewport, and the posted smooth scroll then
            // settles it after layout.
            dialogBinding.repliesList.scrollToPosition(position)
            dialogBinding.repliesList.post {
                dialogBinding.repliesList.smoothScrollToPosition(position)
            }
        } else {
            // On a miss, three more lookups run 500 ms apart, and the fallback runs about 2 s
            // after the first miss.
            dialogBinding.repliesList.postDelayed({ scrollToReplyWithRetries(replyText, retryCount = 3) }, 500)
        }
    }

    private fun scrollToInitialReply() {
        if (scrollToReplyText != null) {
            scrollToReplyByText(scrollToReplyText)
        } else if (fanCareRepliesAdapter.itemCount > 0) {
            // Position 0 is also the target of the scroll button.
            dialogBinding.repliesList.smoothScrollToPosition(0)
        }
    }

    private fun scrollToReplyWithRetries(replyText: String, retryCount: Int) {
        if (retryCount <= 0) {
            // The retries are used up, so it logs a warning and jumps to the first item instead of
            // leaving the list where it was.
            SentryLogcatAdapter.w("FanCareReplyDialog", "Failed to find reply with text '$replyText' after retries")
            if (fanCareRepliesAdapter.itemCount > 0) {
                dialogBinding.repliesList.scrollToPosition(0)
            }
            return
        }
        val position = findReplyPosition(replyText)
        if (position != null) {
            dialogBinding.repliesList.smoothScrollToPosition(position)
        } else {
            dialogBinding.repliesList.postDelayed({ scrollToReplyWithRetries(replyText, retryCount - 1) }, 500)
        }
    }

    private fun updateScrollButton() {
        // The button shows only while the list can still move in the positive vertical direction.
        val canScroll = dialogBinding.repliesList.canScrollVertically(1)
        dialogBinding.fabScrollBottom.visibility = if (canScroll) View.VISIBLE else View.GONE
    }

    private fun observeKeyboardVisibility() {
        val rootView = dialogBinding.root
        // This runs on every layout pass of the root and compares the screen height with the
        // window's visible frame to infer the keyboard.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = android.graphics.Rect()
                activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
                val screenHeight = resources.displayMetrics.heightPixels
                val keypadHeight = screenHeight - (r.bottom - r.top)
                // A gap of 200 or less counts as no keyboard. For example, a 2400 screen with a
                // 1500-tall frame gives 900, so the sheet shrinks.
                if (keypadHeight > 200) {
                    adjustSheetHeight(keypadHeight)
                } else {
                    resetSheetHeight()
                }
            }
        })
    }

    private fun showReplyActions(view: View, userFanCare: FanCareReplyItem) {
        val context = dialogBinding.root.context
        // Reply sets the view model's reply target, which onReplyTargetChanged observes to focus
        // the input. Hide asks before muting.
        MessageActionDialog(
            context = context,
            item = userFanCare,
            anchor = ChatAnchor.fromView(view),
            onClickDelete = { _ -> },
            sendEmoji = { _, _ -> },
            onClickReply = { selectReply(it) },
            onClickHide = {
                showMuteConfirm(it)
            },
            bottomInset = activity?.let { MessageActionDialog.getNavigationBarInset(it) } ?: 0
        ).show()
    }

    private fun selectReply(userFanCare: FanCareReplyItem) {
        viewModel.setReplyData(userFanCare)
    }

    private fun showMuteConfirm(item: FanCareReplyItem) {
        MuteConfirmDialog(
            context = requireContext(),
            fanName = item.userName,
            onClickListener = { confirmed -> muteFan(item, confirmed) }
        ).show()
    }

    private fun muteFan(item: FanCareReplyItem, confirmed: Boolean) {
        if (confirmed) {
            // A null or empty channel name means there is nothing to mute.
            val channelName = item.channelName ?: return
            if (channelName.isEmpty()) return
            // Each confirmed mute adds a new observer on the view lifecycle, and the toast follows
            // whatever result the view model posts.
            viewModel.muteChannel(channelName, item.timeStamp).observe(viewLifecycleOwner) {
                showMuteToast(item, it)
            }
        }
    }

    private fun showMuteToast(muteFan: FanCareReplyItem, confirmed: Boolean) {
        if (confirmed) {
            // Resubmitting the filtered originalData removes the muted fan's replies from the
            // list.
            submitReplies()

            val toast = Toast(requireContext())
            val toastBinding = CustomToastLayoutBinding.inflate(layoutInflater)
            toastBinding.text.text = LocalizedStrings.getString(
                requireContext(),
                "group_d_m",
                "group_dm_toast_mute",
                mapOf("fan_name" to muteFan.userName)
            )
            // The toast uses a custom view built from CustomToastLayoutBinding instead of plain
            // text.
            toast.view = toastBinding.root
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
    }

    // Keyboard management
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(dialogBinding.msgTextInput.windowToken, 0)
    }

    private fun showKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(dialogBinding.msgTextInput, InputMethodManager.SHOW_IMPLICIT)
    }

    // Event handlers
    private fun onLoadStateChanged(state: CombinedLoadStates, listener: ((CombinedLoadStates) -> Unit)?) {
        // This runs on the first refresh that finishes. The scroll is posted so it runs after the
        // new items are laid out.
        if (state.refresh is LoadState.NotLoading) {
            dialogBinding.repliesList.post { scrollToInitialReply() }
            // Removing its own listener makes the initial scroll happen once, not after every
            // later load.
            listener?.let { fanCareRepliesAdapter.removeLoadStateListener(it) }
        }
    }

    private fun onScrollBottomClick(v: View?) {
        dialogBinding.repliesList.smoothScrollToPosition(0)
    }

    private fun onSendClick(v: View?) {
        viewModel.sendFanCare(dialogBinding.msgTextInput.text.toString())
    }

    private fun onMentionClick(v: View?) {
        val editText = dialogBinding.msgTextInput
        // Appends to the end whatever the cursor position, then moves the cursor after it. For
        // example, "hi" becomes "hi@@" with the cursor at 4.
        val currentText = editText.text.toString() + "@@"
        editText.setText(currentText)
        editText.setSelection(currentText.length)
    }

    private fun onCancelReplyClick(v: View?) {
        // Clearing the reply target triggers onReplyTargetChanged with null, which does nothing,
        // so the keyboard is hidden here.
        viewModel.setReplyData(null)
        dialogBinding.msgTextInput.setText("")
        dialogBinding.msgTextInput.clearFocus()
        hideKeyboard()
    }

    private fun onReplyTargetChanged(userFanCare: FanCareReplyItem?) {
        if (userFanCare != null) {
            // Focus is deferred by 200 ms instead of being taken at once.
            dialogBinding.msgTextInput.postDelayed({ focusInputAndShowKeyboard() }, 200L)
        }
    }

    private fun focusInputAndShowKeyboard() {
        dialogBinding.msgTextInput.requestFocus()
        showKeyboard()
    }

    private fun updateSendButton(isLoading: Boolean) {
        dialogBinding.sendButton.isEnabled = !isLoading
        dialogBinding.sendButton.alpha = if (isLoading) 0.5f else 1f
    }

    private fun onSendResult(replyData: FanCareReplyItem?) {
        val context = dialogBinding.root.context
        // The input is cleared only after the view model reports success, so a failed send keeps
        // the typed text.
        dialogBinding.msgTextInput.setText("")
        dialogBinding.msgTextInput.clearFocus()
        hideKeyboard()
        // The item that was answered is marked as replied in place.
        replyData?.let { updateReplyLikeState(it.id, true) }

        Toast.makeText(
            context,
            LocalizedStrings.getString(context, "group_d_m", "group_dm_1_toast_1"),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun updateReplyLikeState(replyId: Long, isLiked: Boolean) {
        for (index in 0 until fanCareRepliesAdapter.itemCount) {
            val item = fanCareRepliesAdapter.peek(index)
            if (item != null && item.id == replyId) {
                // This mutates the loaded item object and then redraws its row. It sets isReply,
                // despite the parameter name, and stops at the first id match.
                item.isReply = isLiked
                fanCareRepliesAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    private fun submitReplies() {
        val filteredData = viewModel.filterMutedChannelsFromData(originalData)
        // Submits against the fragment lifecycle, not the view lifecycle, matching the adapter
        // that outlives the view.
        fanCareRepliesAdapter.submitData(lifecycle, filteredData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), StyleIds.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // After recreation the replies and callback are gone, so the sheet closes itself and returns
        // an empty placeholder view.
        if (savedInstanceState != null) {
            // The dismissal skips state saving because the fragment is already being restored.
            dismissAllowingStateLoss()
            return View(requireContext())
        }

        // Properly handle binding when reused
        if (dialogBinding.root.parent != null) {
            (dialogBinding.root.parent as ViewGroup).removeView(dialogBinding.root)
        }

        dialogBinding.viewModel = viewModel
        dialogBinding.adapter = fanCareRepliesAdapter
        submitReplies()
        // Lets data-binding expressions observe the view model's LiveData for as long as the view
        // exists.
        dialogBinding.lifecycleOwner = viewLifecycleOwner

        // Declared before assignment so the lambda can pass itself to onLoadStateChanged for
        // removal.
        var loadStateListener: ((CombinedLoadStates) -> Unit)? = null
        loadStateListener = { onLoadStateChanged(it, loadStateListener) }
        fanCareRepliesAdapter.addLoadStateListener(loadStateListener)

        dialogBinding.repliesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollButton()
            }
        })
        // Also refreshes the button after layout changes, such as items arriving, that cause no
        // scroll event.
        dialogBinding.repliesList.viewTreeObserver.addOnGlobalLayoutListener {
            updateScrollButton()
        }

        dialogBinding.fabScrollBottom.setOnClickListener { onScrollBottomClick(it) }
        dialogBinding.sendButton.setOnClickListener { onSendClick(it) }
        dialogBinding.mentionButton.setOnClickListener { onMentionClick(it) }
        dialogBinding.cancelReply.setOnClickListener { onCancelReplyClick(it) }
        viewModel.replyData.observe(viewLifecycleOwner) { onReplyTargetChanged(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) { updateSendButton(it) }
        viewModel.onSuccessSendReplyEvent.observe(viewLifecycleOwner) { onSendResult(it) }

        observeKeyboardVisibility()

        return dialogBinding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With resize mode, the window shrinks for the keyboard, and that feeds the visible frame
        // read by observeKeyboardVisibility.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val sheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        sheet?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        sheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Turning off fit-to-contents lets the expanded sheet fill the full height set above.
            // skipCollapsed makes a downward drag hide the sheet instead of stopping at a
            // collapsed state.
            behavior.isFitToContents = false
            behavior.skipCollapsed = true
        }
    }
}
