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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredString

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

/**
 * The popup card over a dimmed screen: title, the popup text, a button to the full notice and a
 * close icon. Taps on the dim area do nothing; only the two controls (and back) leave it.
 */
@Composable
private fun NoticePopupDialog(title: String, body: String, onDetailClick: () -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(enabled = false) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp).background(AppColors2.white, RoundedCornerShape(16.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = title, modifier = Modifier.weight(1f), style = AppTypography.heading5, color = AppColors2.coolGrey1500)
                IconButton(onClick = onClose, content = NoticePopupLambdas.closeIconLambda)
            }
            Text(text = body, style = AppTypography.body, color = AppColors2.coolGrey1000)
            AppButton(
                text = context.getStoredString("settings", "setting_notice_title_1").orEmpty(),
                onClick = onDetailClick,
                modifier = Modifier.fillMaxWidth(),
                variant = ButtonVariant.Primary,
            )
        }
    }
}
