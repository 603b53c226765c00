/*
 * Wraps the no-op overlay composable in a stored lambda value, so it can be passed wherever a
 * header overlay function is expected.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** No-op header overlay content. */
object MomentHeaderOverlaySingletons {
  val headerOverlayLambda: @Composable (RowScope.(HeaderIconStyle) -> Unit) =
    { style -> with(MomentHeaderOverlayLambda) { HeaderOverlayContent(style) } }
}
