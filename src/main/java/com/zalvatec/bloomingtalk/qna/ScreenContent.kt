/*
 * Builds the generation screen from view model state. Replies, the loading flag and the index of
 * the reply being edited are collected as Compose state, and each UI callback is routed back to a
 * view model call.
 */
package com.zalvatec.bloomingtalk.qna

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.zalvatec.bloomingtalk.util.getStoredString

/**
 * 화면 렌더 + 일회성 이벤트 collect + Activity 결과 처리.
 */
internal class ScreenContent(private val activity: ArtistFanQnaGenerateActivity) {

    @Composable
    fun Content() {
        val replies by activity.viewModel.replies.collectAsState()
        val isLoading by activity.viewModel.isLoading.collectAsState()
        val editSheetIndex by activity.viewModel.editSheetIndex.collectAsState()

        // Keyed on Unit, so event collection starts once and is cancelled when the content leaves
        // composition; recomposition does not restart it.
        LaunchedEffect(Unit) {
            SendStateCollector(activity).invoke()
        }

        ArtistFanQnaGenerateScreen(
            generatedReplies = replies,
            isLoading = isLoading,
            editingIndex = editSheetIndex,
            onBackClick = { activity.finish() },
            onEditReply = { activity.viewModel.setEditSheetIndex(it) },
            onEditDismiss = { activity.viewModel.clearEditSheetIndex() },
            onEditReplyChanged = { index, text ->
                activity.viewModel.updateReply(index, text)
                activity.viewModel.clearEditSheetIndex()
                Toast.makeText(activity, getStoredString(activity, "group_d_m", "group_dm_6_toast").orEmpty(), Toast.LENGTH_SHORT).show()
            },
            onCtaClick = { activity.viewModel.submitBatch() },
        )
    }
}
