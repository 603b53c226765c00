/*
 * Builds the body of the confirmation dialog for deleting a memory: a centred prompt above two
 * equal-width buttons. Cancel calls onDismiss and delete calls onConfirm, both passed straight
 * through, so the caller that owns the dialog decides what each tap does. All three strings come
 * from getStoredText under the "companion" group, and a null result shows as an empty string. The
 * class keeps no state of its own.
 */
package com.zalvatec.bloomingtalk.memory.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import com.zalvatec.bloomingtalk.util.getStoredText

/**
 * 删除确认弹窗内容。
 * 提供删除确认说明文案和取消、删除操作按钮。
 */
internal class MemoryDeleteDialogContent(
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit
) {
    /**
     * 渲染删除确认弹窗内容。
     */
    @Composable
    fun Content() {
        // The 16dp padding frames the dialog body, and the 12dp spacing separates the prompt from
        // the button row.
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The prompt's 8dp vertical padding adds to the column's 12dp spacing, giving a 20dp
            // gap above the buttons. Only heading5's font size and line height are changed.
            Text(
                text = getStoredText(context, "companion", "comp_memory_popup_1_1").orEmpty(),
                modifier = Modifier
                    .padding(vertical = 8.dp),
                color = AppColors2.coolGrey1500,
                style = AppTypography.heading5.copy(
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),
                textAlign = TextAlign.Center
            )

            // fillMaxWidth lets the two weight(1f) buttons share the full width equally, each
            // getting half of it minus 4dp for the gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The grey cancel button only calls onDismiss.
                AppButton(
                    text = getStoredText(context, "companion", "comp_memory_popup_1_2").orEmpty(),
                    modifier = Modifier.weight(1f),
                    onClick = onDismiss,
                    variant = ButtonVariant.Grey,
                    textStyle = AppTypography.body
                )
                // The Danger variant marks the delete action that calls onConfirm.
                AppButton(
                    text = getStoredText(context, "companion", "comp_memory_popup_1_3").orEmpty(),
                    modifier = Modifier.weight(1f),
                    onClick = onConfirm,
                    variant = ButtonVariant.Danger,
                    textStyle = AppTypography.body
                )
            }
        }
    }
}
