/*
 * Renders two small parts of a moment comment: a header row with the author name and a status
 * label, and a tappable translate label. The status label takes its text and colour from the
 * comment's approval status. For any other status it shows the comment's relative creation time.
 * The translate label composes only when the language detector says the text needs translating for
 * the current app language, and its wording follows the Translation state. Both read localized
 * strings from the "moments" group through the current Android context.
 */
package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ApprovalStatus
import app.model.MomentCommentModel
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.relativeDateTimeText
import com.zalvatec.bloomingtalk.util.getLocalizedString

/**
 * Horizontal space between the author name and the status label.
 */
private val NAME_STATUS_GAP = 7.dp

/** Comment header line: the author's name followed by a status text
 *  (pending, rejected, or the relative time of the comment). */
@Composable
internal fun CommentNameAndStatusRow(comment: MomentCommentModel, modifier: Modifier = Modifier) {
  val context = LocalContext.current
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(NAME_STATUS_GAP),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // weight(1f, fill = false) lets a long name shrink and end in an ellipsis so the status stays
    // visible, while a short name keeps its natural width.
    Text(
      text = comment.user.name,
      modifier = Modifier.weight(1f, fill = false),
      style = AppTypography.heading5.copy(lineHeight = 20.sp),
      color = AppColors2.coolGrey1500,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    // orEmpty makes a missing localized string render as blank text instead of null.
    when (comment.status) {
      ApprovalStatus.PENDING -> StatusText(getLocalizedString(context, "moments", "moments_feed_audit_1").orEmpty(), AppColors2.primary600)
      ApprovalStatus.REJECTED -> StatusText(getLocalizedString(context, "moments", "moments_feed_audit_2").orEmpty(), AppColors2.red500)
      else -> StatusText(relativeDateTimeText(comment.createdAt), AppColors2.coolGrey800)
    }
  }
}

/** Per-comment translate trigger. Shown only when the comment's text needs
 *  translation vs the app language; the label follows the translation state
 *  and tapping while a translation is in progress does nothing. */
@Composable
internal fun CommentTranslateLink(
  content: String,
  translation: Translation?,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Returns before composing anything, so no label is laid out and no tap target exists when
  // translation is not needed.
  if (!LanguageDetector.needsTranslation(content, LocalizedStrings.currentLanguage(), false)) return
  val context = LocalContext.current
  // In-progress is checked first, so it wins over shown, and a null translation falls through to
  // the default label.
  val key = when {
    translation?.isInProgress == true -> "moments_feed_text_23"
    translation?.isShown == true -> "moments_feed_text_21"
    else -> "moments_feed_text_22"
  }
  // The click has no ripple, and it is disabled while a translation is in progress, so taps then
  // do nothing.
  Text(
    text = getLocalizedString(context, "moments", key).orEmpty(),
    modifier = modifier.clickable(
      interactionSource = remember { MutableInteractionSource() },
      indication = null,
      enabled = translation?.isInProgress != true,
      onClick = onClick,
    ),
    color = AppColors2.coolGrey800,
    style = AppTypography.subtext,
  )
}

/**
 * Single-line label shared by all three status branches of the header row.
 */
@Composable
private fun StatusText(text: String, color: Color) {
  Text(
    text = text,
    color = color,
    style = AppTypography.subtext,
    maxLines = 1,
    overflow = TextOverflow.Ellipsis,
  )
}
