/*
 * Holds a RowScope header overlay composable that takes a style and draws nothing.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object MomentHeaderOverlayLambda {
  @Composable
  fun RowScope.HeaderOverlayContent(style: HeaderIconStyle) {
    // No-op.
  }
}
