/*
 * Shows the androidx EmojiPickerView inside a Material 3 modal bottom sheet that opens at full
 * height, embedding it in Compose through AndroidView. Each picked emoji's string goes to onPick.
 * Nothing here closes the sheet on a pick, so closing is left to the caller or to onDismiss.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView
import com.zalvatec.bloomingtalk.theme.AppColors2

private val PICKER_HEIGHT = 360.dp
private const val PICKER_COLUMNS = 8

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmojiPickerSheet(
    onPick: (String) -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors2.white
    ) {
        // The factory runs only when the view is first created, so the listener keeps the onPick
        // from that first composition; with no update block, later recompositions don't
        // reconfigure the view.
        AndroidView(
            factory = { context ->
                EmojiPickerView(context).apply {
                    emojiGridColumns = PICKER_COLUMNS
                    setOnEmojiPickedListener { item -> onPick(item.emoji) }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(PICKER_HEIGHT)
                .navigationBarsPadding()
        )
    }
}
