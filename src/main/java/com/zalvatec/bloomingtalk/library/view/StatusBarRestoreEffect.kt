/*
 * On disposal, writes the remembered light-status-bar flag back to the controller, and a null
 * wasLight leaves the status bar appearance unchanged.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

internal class StatusBarRestoreEffect(
    private val wasLight: Boolean?, private val controller: WindowInsetsControllerCompat
) : DisposableEffectResult {

    override fun dispose() {
        wasLight?.let { controller.isAppearanceLightStatusBars = it }
    }
}
