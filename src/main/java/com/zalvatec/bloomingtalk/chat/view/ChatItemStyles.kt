package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * The names the normal and dark chat item rows use for the bubble sizes and text styles that
 * ChatItemParts declares, so both row sets line up with the parts drawn there.
 */
internal val chatGroupTopGap = CHAT_GROUP_TOP_GAP
internal val chatItemTopGap = CHAT_ITEM_TOP_GAP
internal val chatAvatarGap = CHAT_AVATAR_GAP
internal val chatAvatarSize = CHAT_AVATAR_SIZE
internal val chatAvatarBorder = CHAT_AVATAR_BORDER
internal val chatNoAvatarIndent = CHAT_NO_AVATAR_INDENT
internal val chatSideLabelWidth = CHAT_SIDE_LABEL_WIDTH
internal val chatDateBottomGap = CHAT_DATE_BOTTOM_GAP
internal val chatBubbleRadius = CHAT_BUBBLE_RADIUS
internal val chatBubblePaddingH = CHAT_BUBBLE_PADDING_H
internal val chatBubblePaddingV = CHAT_BUBBLE_PADDING_V
@get:JvmName("getUpperChatBubblePaddingH")
internal val ChatBubblePaddingH = CHAT_BUBBLE_PADDING_H
@get:JvmName("getUpperChatBubblePaddingV")
internal val ChatBubblePaddingV = CHAT_BUBBLE_PADDING_V
internal val chatMessageTextStyle = ChatMessageTextStyle
internal val chatBodyTextStyle = ChatMessageTextStyle
internal val chatLabelTextStyle = ChatLabelTextStyle
internal val chatLabelStyle = ChatLabelTextStyle
internal val chatAiLabelTextStyle = ChatAiLabelTextStyle

internal object ChatItemWidgetsStyle {
    val chatSideLabelWidth = CHAT_SIDE_LABEL_WIDTH
    val chatAvatarGap = CHAT_AVATAR_GAP
    val chatLabelTextStyle = ChatLabelTextStyle
    val chatAiLabelTextStyle = ChatAiLabelTextStyle
}

/**
 * Text of this build's translation files (artist-app in the artist build, fan-app otherwise); a
 * missing key gives "".
 */
@Composable
internal fun localizedText(file: String, key: String): String =
    LocalizedStrings.loadString(LocalView.current.context, file, key).orEmpty()

/**
 * The translate/original toggle label is the artist-app text, as on the artist build's translate
 * button.
 */
@Composable
internal fun translateLabelText(file: String, key: String): String = artistText(file, key)

/** The artist build draws its own messages in the new bubble style. */
internal fun LocalizedStrings.isNewStyle(): Boolean = isArtist == true

/** The artist build toggles translation by a text label; fans get the translate icon. */
internal fun LocalizedStrings.isTranslationEnabled(): Boolean = isArtist == true

/** Fan care (the artist's check-up messages and their banner) is a fan-app feature. */
internal fun LocalizedStrings.isFanCareEnabled(): Boolean = isArtist != true
