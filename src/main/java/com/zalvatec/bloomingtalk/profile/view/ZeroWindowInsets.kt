/*
 * Supplies empty window insets.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

/**
 * ZeroWindowInsets
 *
 * Returns zero insets.
 */
internal object ZeroWindowInsets {
    /**
     * The Int arguments are in pixels, and each call builds a new instance.
     */
    @Composable
    fun zeroInsets(): WindowInsets = WindowInsets(0, 0, 0, 0)
}
