/*
 * Draws small Compose pieces for the moment screens: a translate toggle, a sideways-scrolling row
 * of emoji chips, and a comment row that nests the toggle. Every value and callback comes in as a
 * parameter, and no state is held beyond the emoji row's scroll position. Callers keep the
 * translation and tag state and change it through the callbacks. CommentRow hands the same
 * Translation to both the toggle icon and resolveText, so the icon and the body text read one
 * state.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.MomentCommentModel
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.moment.common.resolveText
import com.zalvatec.bloomingtalk.theme.AppAvatar
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.relativeDateTimeText

/*
 * Small pieces the feed and the fan moment detail share: the translate toggle, the emoji row and a
 * comment row. Written from their callers (MomentFeedItems, MomentHeaderItem, FilterChipsItem).
 */

/** Shows the translated state of [translate]; a spinner while a translation is being fetched. */
@Composable
fun TranslateToggleIcon(
    translate: Translation?,
    onTranslate: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip comes before clickable, so the touch area and ripple follow the 28dp circle. A tap
    // calls onTranslate even while the spinner shows.
    Box(
        modifier = modifier.size(28.dp).clip(CircleShape).clickable(onClick = onTranslate),
        contentAlignment = Alignment.Center,
    ) {
        // A null translation fails the `== true` test, so a comment with no translation state
        // shows the off icon. In-progress is checked before isShown.
        if (translate?.isInProgress == true) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = AppColors2.coolGrey700)
        } else {
            // Only isShown == true picks the on icon; false or null both pick the off icon.
            Icon(
                painter = painterResource(
                    if (translate?.isShown == true) DrawableResources.ic_translate_on else DrawableResources.ic_translate_off
                ),
                contentDescription = null,
                tint = AppColors2.coolGrey700,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

/**
 * One chip per emoji in [tags] (tapping one reports it through [onTagClick] while [enabled]), then
 * an add chip that calls [onClearTags].
 */
@Composable
fun FanEmojiRow(
    tags: Set<String>,
    enabled: Boolean,
    onTagClick: (String) -> Unit,
    onClearTags: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A single shape is shared, so the emoji chips and the trailing chip clip their backgrounds
    // the same way.
    val chipShape = RoundedCornerShape(16.dp)
    // The row never wraps. When there are more tags than fit, they scroll sideways, and
    // rememberScrollState keeps the offset across recompositions.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each distinct string in the set becomes one chip, in the set's iteration order. With an
        // empty set, only the trailing chip is drawn.
        tags.forEach { tag ->
            Box(
                modifier = Modifier
                    .clip(chipShape)
                    .background(AppColors2.coolGrey50)
                    .clickable(enabled = enabled) { onTagClick(tag) }
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            ) {
                Text(text = tag, style = AppTypography.body)
            }
        }
        // This chip is always drawn. When enabled is false it is disabled along with the tag
        // chips.
        Box(
            modifier = Modifier
                .clip(chipShape)
                .background(AppColors2.coolGrey50)
                .clickable(enabled = enabled, onClick = onClearTags)
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            Icon(
                painter = painterResource(DrawableResources.ic_add_line),
                contentDescription = null,
                tint = AppColors2.coolGrey700,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/** Avatar, name, time and the comment text (translated when [translation] is shown). */
@Composable
fun CommentRow(
    comment: MomentCommentModel,
    translation: Translation?,
    menuTag: String?,
    onToggleTranslate: (() -> Unit)?,
    onTextClick: () -> Unit,
    modifier: Modifier = Modifier,
    columnSpacing: Dp = 4.dp,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A blank or whitespace-only image string is passed to AppAvatar as null, not as text.
        AppAvatar(comment.user.profileImage.ifBlank { null }, size = 28.dp, backgroundColor = AppColors2.coolGrey200)
        // weight(1f) gives the column all the width left after the 28dp avatar and the 8dp gap.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(columnSpacing)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // With fill = false, a long name shrinks and ends in an ellipsis so the time, tag
                // and toggle stay visible. A short name does not stretch, so those items sit right
                // after it.
                Text(
                    text = comment.user.name,
                    color = AppColors2.coolGrey900,
                    style = AppTypography.label,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                Text(text = relativeDateTimeText(comment.createdAt), color = AppColors2.coolGrey1000, style = AppTypography.subtext)
                // Passing null for menuTag or onToggleTranslate leaves that item out. This is how
                // a caller hides the tag or the translate control.
                menuTag?.let { Text(text = it, color = AppColors2.primary600, style = AppTypography.subtext) }
                onToggleTranslate?.let { TranslateToggleIcon(translation, it) }
            }
            // Only the body text is clickable; taps on the avatar or the header row do not reach
            // onTextClick.
            Text(
                text = resolveText(translation, comment.content),
                color = AppColors2.coolGrey900,
                style = AppTypography.body,
                modifier = Modifier.clickable(onClick = onTextClick),
            )
        }
    }
}
