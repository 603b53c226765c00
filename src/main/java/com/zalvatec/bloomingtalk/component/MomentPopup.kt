/*
 * Renders the two-button popup used on the moment screens. MomentCommentSection reuses it by
 * mapping its own labels and callbacks onto primary and secondary. Each button and the outside tap
 * have their own callback.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant

/** Two-button confirm popup of the moment screens: a message, a secondary (left) and a primary (right) button. */
@Composable
fun MomentPopup(
    text: String,
    primaryText: String,
    secondaryText: String,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onDismiss: () -> Unit,
    primaryTextColor: Color? = null,
) {
    // Dismissing by back press or outside tap calls onDismiss, which is separate from both
    // buttons. The popup never hides itself.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(18.dp), color = AppColors2.white) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The 8dp vertical padding adds to the column's 12dp spacing, so the message ends
                // 20dp above the buttons.
                Text(
                    text = text,
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = AppColors2.coolGrey1500,
                    style = AppTypography.body,
                    textAlign = TextAlign.Center,
                )
                // Both buttons have weight 1f and share the width after the 8dp gap.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The secondary button is on the left, grey, and always uses plain body text.
                    AppButton(
                        text = secondaryText,
                        onClick = onSecondary,
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Grey,
                        textStyle = AppTypography.body,
                    )
                    // With no primaryTextColor, the body style is used as is. With one, body is
                    // copied with only its colour changed, so passing red keeps the size and
                    // weight but paints the label red.
                    AppButton(
                        text = primaryText,
                        onClick = onPrimary,
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Default,
                        textStyle = primaryTextColor?.let { AppTypography.body.copy(color = it) } ?: AppTypography.body,
                    )
                }
            }
        }
    }
}
