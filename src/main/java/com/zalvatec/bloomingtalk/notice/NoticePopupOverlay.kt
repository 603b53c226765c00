/*
 * Shows one full-screen Compose notice dialog over an activity's content view and removes it on a
 * button tap, a back press or the host's destruction. show() adds the view, then registers a back
 * callback and a lifecycle observer, then calls onShown. dismiss() detaches the view, and
 * clearState() unregisters both and nulls the shared singleton fields, so isShowing() turns false
 * again.
 */
package com.zalvatec.bloomingtalk.notice

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zalvatec.bloomingtalk.theme.AppTheme

object NoticePopupOverlay {

    private var popupView: ComposeView? = null
    private var backCallback: OnBackPressedCallback? = null
    private var hostLifecycle: Lifecycle? = null
    private var hostObserver: LifecycleEventObserver? = null

    fun isShowing(): Boolean = popupView != null

    fun show(
        activity: ComponentActivity,
        noticeId: Long,
        title: String,
        body: String,
        onDetailClick: () -> Unit,
        onShown: () -> Unit,
    ) {
        // A second show while one is visible is ignored, so at most one popup exists at a time.
        if (popupView != null) return
        // With no content container nothing is added and onShown is never called.
        val container = activity.findViewById<ViewGroup>(android.R.id.content) ?: return

        val composeView = ComposeView(activity).apply {
            // The field is set inside apply, before addView, so isShowing() is already true while
            // the view is being attached.
            popupView = this
            setContent {
                AppTheme {
                    NoticePopupDialog(
                        title,
                        body,
                        {
                            // The caller's action runs first; the popup is removed afterwards.
                            onDetailClick()
                            dismiss()
                        },
                        { dismiss() },
                    )
                }
            }
        }
        container.addView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )

        val callback = PopupBackCallback()
        // Added last, this enabled callback receives back presses ahead of callbacks registered
        // earlier.
        activity.onBackPressedDispatcher.addCallback(callback)
        backCallback = callback

        // When the host is destroyed only the references are released; the view goes with the host.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                clearState()
            }
        }
        hostLifecycle = activity.lifecycle
        activity.lifecycle.addObserver(lifecycleObserver)
        hostObserver = lifecycleObserver

        onShown()
    }

    fun dismiss() {
        popupView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
        }
        clearState()
    }

    private fun clearState() {
        // Every step tolerates nulls, so a dismiss after ON_DESTROY, or a repeated call, changes
        // nothing more.
        backCallback?.remove()
        backCallback = null
        hostObserver?.let { hostLifecycle?.removeObserver(it) }
        hostObserver = null
        hostLifecycle = null
        popupView = null
    }
}
