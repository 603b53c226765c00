package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/* Spacing the artist moment detail's list items call, written from those callers and the screen's own values. */

@get:JvmName("artistFooterPadding")
internal val footerPadding: Dp get() = FooterPadding
internal fun getFooterPadding(): Dp = FooterPadding
internal fun getEmptyPadding(): Dp = EmptyPadding
internal fun getEmojiRowHorizontalPadding(): Dp = EmojiRowHorizontalPadding
internal fun getEmojiRowVerticalPadding(): Dp = EmojiRowVerticalPadding
internal val ArtistCommentsEndSpace = 16.dp
internal val ArtistCommentsCardHorizontalMargin = 13.dp
internal val ArtistCommentsCardTopMargin = 7.dp
internal val ArtistCommentsCardRadius = 22.dp
