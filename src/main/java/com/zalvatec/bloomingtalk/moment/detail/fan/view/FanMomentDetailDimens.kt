package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/* Spacing of the fan moment detail list, written from the items that use it. */

/** Around the loading spinner of the comment list footer. */
internal val ContentPadding = PaddingValues(vertical = 16.dp)
internal val LoadingIndicatorPadding = PaddingValues(vertical = 24.dp)
internal val EmptyCommentsTextPadding = PaddingValues(horizontal = 20.dp, vertical = 40.dp)
internal val EmojiRowHorizontalPadding = 18.dp
internal val EmojiRowVerticalPadding = 8.dp

/** Side inset of each list card, the top gap of the first one and their corner radius. */
internal fun itemHorizontalPadding(): Dp = 13.dp
internal fun firstItemTopPadding(): Dp = 8.dp
internal fun cornerRadius(): Dp = 16.dp

/** Space kept under the last item, above the comment input. */
internal fun bottomSpacing(): Dp = 24.dp
