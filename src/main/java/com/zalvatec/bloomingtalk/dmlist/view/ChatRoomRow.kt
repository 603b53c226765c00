package com.zalvatec.bloomingtalk.dmlist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.dmlist.ChatTimeLabel
import com.zalvatec.bloomingtalk.dmlist.resolveTimeLabel
import com.zalvatec.bloomingtalk.dmlist.toPreview
import com.zalvatec.bloomingtalk.dmlist.DmPreview
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppCountBadge
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredText
import app.model.DmLastMessage
import java.time.ZoneId
import java.util.Locale

private val CHAT_ROOM_AVATAR_SIZE = 54.dp
internal val chatRoomAvatarSize get() = CHAT_ROOM_AVATAR_SIZE
private const val MAX_UNREAD_BADGE = 999

@Composable
internal fun ChatRoomAvatar(
  name: String?,
  badge: DmListCategory,
  modifier: Modifier = Modifier,
) {
  Box(
    modifier = modifier.size(CHAT_ROOM_AVATAR_SIZE),
    contentAlignment = Alignment.TopStart,
  ) {
    AppAvatar(url = name, size = CHAT_ROOM_AVATAR_SIZE, backgroundColor = AppColors.coolGrey200)
    if (badge != DmListCategory.None) {
      Box(
        modifier = Modifier
          .align(Alignment.BottomEnd)
          .size(22.dp)
          .clip(CircleShape)
          .background(AppColors.primary600)
          .border(1.dp, AppColors.primary300, CircleShape),
        contentAlignment = Alignment.Center,
      ) {
        when (badge) {
          DmListCategory.Music -> Icon(
            painter = painterResource(DrawableResources.ic_musical_notes),
            contentDescription = null,
            modifier = Modifier.size(10.dp),
            tint = AppColors.white,
          )
          DmListCategory.New -> Text("N", color = AppColors.white, style = AppTypography.subtext.copy(fontSize = 14.sp))
          DmListCategory.None -> Unit
        }
      }
    }
  }
}

@Composable
internal fun ChatRoomRow(
  name: String,
  lastMessage: DmLastMessage,
  unreadCount: Int,
  timestamp: Long,
  onClick: () -> Unit,
  verticalPadding: Dp = 6.dp,
  avatar: @Composable () -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = onClick)
      .padding(start = 13.dp, top = verticalPadding, end = 18.dp, bottom = verticalPadding),
    horizontalArrangement = Arrangement.spacedBy(13.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    avatar()

    Column(
      modifier = Modifier
        .weight(1f)
        .padding(top = 5.dp),
      verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(13.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = name,
          modifier = Modifier.weight(1f),
          color = AppColors.coolGrey1500,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          style = AppTypography.heading5.copy(fontWeight = AppTypography.localizedFontWeight),
        )
        chatTimeText(lastMessage.datetime, timestamp)?.let { text ->
          Text(text, color = AppColors.coolGrey800, style = AppTypography.subtext.copy(fontSize = 16.sp))
        }
      }
      Row(
        modifier = Modifier.height(24.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = previewText(lastMessage.toPreview(timestamp)),
          modifier = Modifier.weight(1f),
          color = AppColors.coolGrey1000,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          style = AppTypography.body,
        )
        if (unreadCount > 0) {
          AppCountBadge(
            count = unreadCount,
            backgroundColor = AppColors.red500,
            maxCount = MAX_UNREAD_BADGE,
            minHeight = 22.dp,
            fontSize = 13.sp,
          )
        }
      }
    }
  }
}

@Composable
internal fun chatTimeText(sentAt: String?, timestamp: Long): String? {
  val justNow = text("dm", "timestamp_1").ifEmpty { "HH:mm" }
  val yesterday = text("dm", "timestamp_6")
  val monthDay = text("dm", "timestamp_4").ifEmpty { "MM-dd" }
  val fullDate = text("dm", "timestamp_2").ifEmpty { "yyyy-MM-dd" }
  return remember(sentAt, timestamp, justNow, monthDay, fullDate) {
    resolveTimeLabel(
      lastAt = sentAt,
      nowMs = timestamp,
      zone = ZoneId.systemDefault(),
      locale = Locale.getDefault(),
      timePattern = justNow,
      thisYearPattern = monthDay,
      fullDatePattern = fullDate,
    )
  }?.let { label ->
    when (label) {
      ChatTimeLabel.Yesterday -> yesterday
      ChatTimeLabel.Now -> text("moments", "moments_timestamp_1")
      is ChatTimeLabel.Time -> label.text
      is ChatTimeLabel.Date -> label.text
    }
  }
}

@Composable
private fun previewText(preview: DmPreview): String = when (preview) {
  DmPreview.Deleted -> text("dm", "dm_2_deleted_msg")
  DmPreview.Hidden -> text("dm", "dm_1_hidden_msg")
  DmPreview.Music -> text("public", "chatlog_music")
  DmPreview.Photo -> text("public", "chatlog_photo")
  is DmPreview.Text -> preview.text
  DmPreview.Video -> text("public", "chatlog_video")
  DmPreview.Voice -> text("public", "chatlog_voicemessage")
}

// Looks up a stored string by bundle and key; falls back to an empty string.
@Composable
private fun text(bundle: String, key: String): String {
  val context = LocalContext.current
  return remember(bundle, key) { getStoredText(context, bundle, key).orEmpty() }
}
