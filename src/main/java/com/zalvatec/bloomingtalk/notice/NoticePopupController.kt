/*
 * Shows a popup notice over the currently resumed Activity, driven by MainViewModel's noticePopup
 * LiveData. startObserving registers a forever observer, so stopObserving must be called to detach
 * it and to cancel retries queued on the main-thread handler. Each non-null popup goes through
 * showNotice: it re-posts itself while isBlocked is true, waits through ActivityTracker until an
 * Activity is resumed, and otherwise shows NoticePopupOverlay and marks the popup as seen once it
 * is shown.
 */
package com.zalvatec.bloomingtalk.notice

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.model.NoticePopup
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.util.ActivityTracker

/**
 * 首页弹窗展示控制。
 *
 * - 监听 ViewModel 的 noticePopup 状态变化
 * - 根据 Activity 生命周期决定立即/延迟展示
 * - 用户关闭弹窗时通知 ViewModel 标记为已看过
 */
class NoticePopupController(
    private val viewModel: MainViewModel,
    private val isBlocked: () -> Boolean,
) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null values are ignored; every non-null emission, including a repeat of the same popup,
     * starts another show attempt.
     */
    private val observer = Observer<NoticePopup?> { popup ->
        if (popup != null) {
            showNotice(popup)
        }
    }

    fun startObserving() {
        viewModel.noticePopup.observeForever(observer)
    }

    fun stopObserving() {
        viewModel.noticePopup.removeObserver(observer)
        handler.removeCallbacksAndMessages(null)
    }

    private fun showNotice(popup: NoticePopup) {
        if (isBlocked()) {
            // Retries every 500 ms for as long as isBlocked stays true; stopObserving is the only
            // thing that drops a pending retry.
            handler.postDelayed({ showNotice(popup) }, BLOCKED_RETRY_MS)
            return
        }
        val activity = ActivityTracker.getCurrentActivity() as? ComponentActivity
        if (activity != null && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            NoticePopupOverlay.show(
                activity = activity,
                noticeId = popup.noticeId,
                title = popup.title,
                body = popup.popupContent,
                onDetailClick = {
                    activity.startActivity(
                        NoticeDetailActivity.createIntent(activity, popup.noticeId),
                    )
                },
                onShown = {
                    viewModel.markNoticePopupSeen(popup.noticeId)
                },
            )
            return
        }
        // The resumed Activity passed in is unused; the retry looks up the current Activity again
        // and re-checks isBlocked.
        ActivityTracker.runWhenResumed(PENDING_KEY) { resumedActivity ->
            showNotice(popup)
        }
    }

    private companion object {
        const val PENDING_KEY = "notice_popup"
        const val BLOCKED_RETRY_MS = 500L
    }
}
