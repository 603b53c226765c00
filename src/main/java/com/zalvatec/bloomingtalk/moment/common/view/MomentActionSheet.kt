package com.zalvatec.bloomingtalk.moment.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredText

private val SHEET_PADDING = 16.dp
private val SHEET_ITEM_MIN_HEIGHT = 44.dp
private val SHEET_ITEM_RADIUS = 12.dp
private val SHEET_ITEM_VERTICAL_PADDING = 12.dp
private val SHEET_CANCEL_PADDING = 8.dp
private val SHEET_CANCEL_TOP_GAP = 10.dp
private val SHEET_DIVIDER = 1.dp

// Bottom-aligned list of actions over a dimmed backdrop, followed by a cancel button.
@Composable
fun MomentActionSheet(
    actions: List<SheetAction>,
    onDismiss: () -> Unit
) {
    // The context is used only to look up the cancel label further down.
    val context = LocalContext.current
    // Remembered so the backdrop's click handler keeps one interaction source across
    // recompositions; with indication set to null, tapping the backdrop shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Neither the Column nor the dividers handle clicks, so taps on the sheet's padding, on a
    // divider or in the gap above cancel also reach this handler and dismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.black.copy(alpha = 0.4f))
            .clickable(interactionSource = interactionSource, indication = null) { onDismiss() },
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(SHEET_PADDING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With an empty list nothing is drawn here, and only the cancel button appears.
            actions.forEachIndexed { index, action ->
                val isFirst = index == 0
                val isLast = index == actions.lastIndex
                // Only the group's outer corners are rounded. With three actions, the first gets
                // rounded top corners, the last gets rounded bottom corners and the middle is
                // square. A single action is both first and last, so all four corners are rounded.
                val shape = RoundedCornerShape(
                    topStart = if (isFirst) SHEET_ITEM_RADIUS else 0.dp,
                    topEnd = if (isFirst) SHEET_ITEM_RADIUS else 0.dp,
                    bottomEnd = if (isLast) SHEET_ITEM_RADIUS else 0.dp,
                    bottomStart = if (isLast) SHEET_ITEM_RADIUS else 0.dp
                )

                SheetButton(
                    text = action.label,
                    textColor = action.color,
                    shape = shape,
                    minHeight = SHEET_ITEM_MIN_HEIGHT,
                    verticalPadding = SHEET_ITEM_VERTICAL_PADDING
                ) { runAction(action, onDismiss) }

                // A 1dp black line goes between items only, never after the last one.
                if (!isLast) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(SHEET_DIVIDER)
                            .background(AppColors.black)
                    )
                }
            }

            Spacer(modifier = Modifier.height(SHEET_CANCEL_TOP_GAP))

            // If the lookup returns null, the cancel button still shows, with an empty label.
            val cancelText = getStoredText(
                context,
                "moments",
                "moments_feed_text_14"
            ) ?: ""
            // A min height of 0 means the cancel button's height comes only from its text plus 8dp
            // above and below.
            SheetButton(
                text = cancelText,
                textColor = AppColors.blue500,
                shape = RoundedCornerShape(SHEET_ITEM_RADIUS),
                minHeight = 0.dp,
                verticalPadding = SHEET_CANCEL_PADDING
            ) { onDismiss() }
        }
    }
}

/**
 * The action's own callback runs first and the sheet is dismissed afterwards. If onClick throws,
 * onDismiss is not reached.
 */
private fun runAction(action: SheetAction, onDismiss: () -> Unit) {
    action.onClick()
    onDismiss()
}

@Composable
private fun SheetButton(
    text: String,
    textColor: Color,
    shape: Shape,
    minHeight: Dp,
    verticalPadding: Dp,
    onClick: () -> Unit
) {
    // Clipping comes before the background and the click handler, so both the white fill and the
    // press ripple follow the given shape. The padding is applied last, so it sits inside the
    // clickable area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppColors.white)
            .clickable(onClick = onClick)
            .heightIn(min = minHeight)
            .padding(horizontal = SHEET_PADDING, vertical = verticalPadding),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = AppTypography.body,
            color = textColor,
            textAlign = TextAlign.Center
        )
    }
}
