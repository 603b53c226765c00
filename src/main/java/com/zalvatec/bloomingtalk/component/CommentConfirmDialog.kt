/*
 * Shows a modal confirmation for a comment action and reports the user's choice through three
 * callbacks, keeping no state of its own.
 */
package com.zalvatec.bloomingtalk.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant

/**
 * Confirm dialog of a comment action (delete/report), laid out like [MomentPopup]: [title] is the
 * question, [content] labels the red action button and [confirmLabel] (the moments cancel text)
 * labels the grey button, as its one caller passes them.
 */
@Composable
fun CommentConfirmDialog(
    title: String,
    content: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
) {
    // A back press or a tap outside calls onDismiss, not onCancel. The dialog never closes itself,
    // so the caller must stop composing it from each callback.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(18.dp), color = AppColors2.white) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike MomentPopup, the title gets no extra vertical padding, and no textStyle
                // is passed to the buttons.
                Text(text = title, color = AppColors2.coolGrey1500, style = AppTypography.body, textAlign = TextAlign.Center)
                // Both buttons have weight 1f, so they split the row width equally after the 8dp
                // gap.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The grey button sits on the left and goes to onCancel. The red one on the
                    // right goes to onConfirm.
                    AppButton(text = confirmLabel, onClick = onCancel, modifier = Modifier.weight(1f), variant = ButtonVariant.Grey)
                    AppButton(text = content, onClick = onConfirm, modifier = Modifier.weight(1f), variant = ButtonVariant.Danger)
                }
            }
        }
    }
}
