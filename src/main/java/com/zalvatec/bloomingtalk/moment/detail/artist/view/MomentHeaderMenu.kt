/*
 * Draws the vertical "more" header icon for the moment; tapping it sends
 * CommentAction.OpenMomentMenu through onIntent. The caller supplies the icon style, and
 * menuButton can only be called inside a Row, since it extends RowScope.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.moment.common.view.HeaderIcon
import com.zalvatec.bloomingtalk.moment.common.view.HeaderIconStyle
import com.zalvatec.bloomingtalk.moment.common.view.HeaderActionEndPadding as headerActionEndPadding
import app.comment.action.CommentAction

internal class MomentHeaderMenu(
  private val onIntent: (CommentAction) -> Unit,
) {
  @Composable
  fun RowScope.menuButton(style: HeaderIconStyle) {
    HeaderIcon(
      painter = painterResource(R.drawable.ic_more_vertical),
      contentDescription = "Menu",
      style = style,
      onClick = remember(onIntent) { { onIntent(CommentAction.OpenMomentMenu) } },
      modifier = Modifier.padding(end = headerActionEndPadding),
    )
  }
}
