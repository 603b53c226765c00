/*
 * Shows a download icon in a header row and, when it is tapped, sends one of two comment actions
 * depending on how many files the moment has. The class holds the moment and the intent callback,
 * and the icon's click handler passes both to the private dispatcher.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.comment.action2.CommentAction
import app.model.MomentDetailModel
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.moment.common.view.HeaderIcon
import com.zalvatec.bloomingtalk.moment.common.view.HeaderIconStyle
import com.zalvatec.bloomingtalk.moment.common.view.HeaderActionEndPadding as headerActionEndPadding

internal class DownloadHeaderOverlay(
    private val moment: MomentDetailModel,
    private val onIntent: (CommentAction) -> Unit
) {
    @Composable
    fun RowScope.downloadButton(style: HeaderIconStyle) {
        HeaderIcon(
            painter = painterResource(R.drawable.ic_download),
            contentDescription = "Download",
            style = style,
            onClick = { dispatchPreviewIntent(onIntent, moment) },
            modifier = Modifier.padding(
                top = 2.dp,
                end = headerActionEndPadding
            )
        )
    }

    private fun dispatchPreviewIntent(
        onIntent: (CommentAction) -> Unit,
        moment: MomentDetailModel
    ) {
        // Only a count above one opens the menu. For example, 3 files give OpenDownloadMenu, while
        // 1 file or an empty list gives DownloadCurrent.
        onIntent(
            if (moment.files.size > 1) {
                CommentAction.OpenDownloadMenu
            } else {
                CommentAction.DownloadCurrent
            }
        )
    }
}
