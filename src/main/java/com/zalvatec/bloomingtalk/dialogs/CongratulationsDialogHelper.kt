/*
 * Builds and shows a full-screen translucent dialog whose content is a Compose view that renders
 * CongratulationsDialog inside AppTheme. It returns the dialog so the caller can dismiss it later.
 * The content receives a dismiss lambda along with the caller's texts, CTA callback and
 * highlighted composable. Lifecycle and saved-state owners are copied onto the view when the
 * context provides them, so the composition can find them from inside the dialog's window.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.zalvatec.bloomingtalk.theme.AppTheme

object CongratulationsDialogHelper {

    fun show(
        context: Context,
        headerText: String,
        descriptionText: String,
        onClickCta: () -> Unit,
        highlightedContent: @Composable () -> Unit // composable passed directly
    ): Dialog {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        // Releasing the back key dismisses the dialog, and returning true consumes that event.
        // Other keys, including the back key's press, fall through to default handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }

        val composeView = ComposeView(context).apply {
            // A context that isn't an owner, such as a plain application context, leaves these
            // owners unset on the view.
            if (context is LifecycleOwner) {
                setViewTreeLifecycleOwner(context)
            }
            if (context is SavedStateRegistryOwner) {
                setViewTreeSavedStateRegistryOwner(context)
            }
            // Composition is disposed when the view is detached from the dialog window, i.e. when
            // the dialog is dismissed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                AppTheme {
                    CongratulationsDialog(
                        context,
                        { dialog.dismiss() },
                        headerText,
                        descriptionText,
                        onClickCta,
                        highlightedContent
                    )
                }
            }
        }

        dialog.setContentView(composeView)
        // The window covers the whole screen and draws under the system bars with a transparent
        // status bar. On API 30 and above, decor insets are no longer applied, so content extends
        // edge to edge.
        dialog.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setDecorFitsSystemWindows(false)
            }
        }

        dialog.show()
        return dialog
    }
}
