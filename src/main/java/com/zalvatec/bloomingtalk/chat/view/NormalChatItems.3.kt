package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.util.ChatRoleType
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.model.ChatItemModel

// Verified label shown above artist DM and fan-care messages; other senders get nothing.
@Composable
private fun SenderTypeLabel(
    item: ChatItemModel,
) {
    // A sender type without a label returns before anything is emitted, so no empty row takes up
    // space.
    val textKey = when (item.sender?.senderType) {
        ChatRoleType.ARTIST_DM.value -> "dm_2_bubble_2"
        ChatRoleType.ARTIST_FAN_CARE.value,
        ChatRoleType.ARTIST_OLD_FAN_CARE.value -> "dm_2_bubble_1"
        else -> return
    }

    Row(
        modifier = Modifier.padding(start = 3.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(DrawableResources.ic_verify),
            contentDescription = null,
        )
        Text(
            text = localizedText("dm", textKey),
            modifier = Modifier.padding(start = 3.dp),
            color = AppColors.primary500,
            maxLines = 1,
            style = ChatItemWidgetsStyle.chatAiLabelTextStyle,
        )
    }
}

@Composable
private fun ArtistContentRow(
    item: ChatItemModel,
    showTranslate: Boolean,
    hasTranslated: Boolean,
    isTranslating: Boolean = false,
    onTranslateClick: (() -> Unit)? = null,
    onVoiceClick: (() -> Unit)? = null,
    content: @Composable (Modifier) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // fill = false lets the bubble shrink to its content while still giving up width, so the
        // fixed-width side column stays on screen next to long messages.
        content(Modifier.weight(1f, fill = false))
        Column(
            modifier = Modifier
                .width(ChatItemWidgetsStyle.chatSideLabelWidth)
                .padding(start = ChatItemWidgetsStyle.chatAvatarGap),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A callback being present does not guarantee output, because TranslateAction can
            // still return without drawing anything.
            if (onTranslateClick != null) {
                TranslateAction(
                    item = item,
                    isTranslating = isTranslating,
                    onTranslateClick = onTranslateClick,
                )
            }
            // Deleted messages never show the voice icon, even when a callback is passed.
            if (onVoiceClick != null && item.isDeleted != true) {
                Image(
                    painter = painterResource(DrawableResources.ic_voice_detail),
                    contentDescription = null,
                    modifier = Modifier.chatClickable(onVoiceClick),
                )
            }
            if (showTranslate) {
                // The translated marker only appears together with the time, above it.
                if (hasTranslated) {
                    Text(
                        text = localizedText("dm", "dm_2_label_5"),
                        color = AppColors.coolGrey600,
                        style = ChatItemWidgetsStyle.chatAiLabelTextStyle,
                    )
                }
                Text(
                    text = normalTimeText(item),
                    color = AppColors.coolGrey800,
                    style = ChatItemWidgetsStyle.chatLabelTextStyle,
                )
            }
        }
    }
}

// Shown only for non-deleted text that needs translation into the current language.
@Composable
private fun TranslateAction(
    item: ChatItemModel,
    isTranslating: Boolean,
    onTranslateClick: () -> Unit,
) {
    val content = item.text
    if (content.isNullOrEmpty() || item.isDeleted == true) return
    if (!LanguageDetector.needsTranslation(content, LocalizedStrings.currentLanguageCode(), false)) return
    val isManualTranslation = LocalizedStrings.isTranslationEnabled()
    val isArtistDirectContent = isArtistDirectSend(item)
    // The action appears only when manual translation is enabled or the message was sent directly
    // by the artist. Otherwise nothing is emitted.
    if (!isManualTranslation && !isArtistDirectContent) return

    // While a translation is running, the spinner replaces every control, so nothing can be tapped
    // again until it finishes.
    if (isTranslating) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = AppColors.coolGrey600,
            strokeWidth = 2.dp,
        )
        return
    }

    // In manual mode the label is a tappable toggle whose text follows item.isTranslate. Otherwise
    // an already translated message gets a plain label, and an untranslated one gets a tappable
    // icon.
    if (isManualTranslation) {
        Text(
            text = translateLabelText("dm", if (item.isTranslate) "dm_2_bubble_4" else "dm_2_bubble_5"),
            modifier = Modifier.chatClickable(onTranslateClick),
            color = AppColors.coolGrey800,
            style = ChatItemWidgetsStyle.chatLabelTextStyle,
        )
    } else if (item.isTranslate) {
        Text(
            text = localizedText("dm", "dm_2_bubble_4"),
            color = AppColors.coolGrey800,
            style = ChatItemWidgetsStyle.chatLabelTextStyle,
        )
    } else {
        Image(
            painter = painterResource(DrawableResources.ic_translate),
            contentDescription = null,
            modifier = Modifier.chatClickable(onTranslateClick),
        )
    }
}
