/*
 * Shows a permission notice as a rounded white card at the top of the screen, holding a fixed
 * title and the description of the given PermissionType, and fades it in and out as the visible
 * flag changes. The opacity lives in one remembered Animatable that an effect keyed on visible
 * drives. onShown or onHidden fires only once the fade for that direction has finished.
 */
package com.zalvatec.bloomingtalk.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.permission.PermissionBanner.PermissionType
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import kotlinx.coroutines.delay

public const val PERMISSION_NOTICE_TITLE: String = "权限使用说明"

private const val NOT_GRANTED_NOTICE: String = "不授权上述权限，也不会影响APP其他功能使用。"

private val SIDE_MARGIN: Dp = 18.dp

private val CARD_PADDING_H: Dp = 18.dp

private val CARD_PADDING_V: Dp = 13.dp

private val CARD_RADIUS: Dp = 16.dp

private val TEXT_GAP: Dp = 8.dp

private const val SHOW_DELAY_MS: Long = 100L

private const val FADE_IN_MS: Int = 200

private const val FADE_OUT_MS: Int = 150

@Composable
internal fun PermissionBannerContent(
    type: PermissionType,
    visible: Boolean,
    onShown: () -> Unit,
    onHidden: () -> Unit,
) {
    // Starts at 0 so the card is fully transparent on first composition until the show path runs;
    // remember keeps the same animation state across recompositions.
    val alpha = remember { Animatable(0f) }

    // Fades the banner in after a short delay when shown, fades it out when hidden
    LaunchedEffect(visible) {
        // When visible flips, the running coroutine is cancelled, so onShown is skipped and the
        // opposite fade starts from whatever alpha had reached.
        if (visible) {
            delay(100)
            alpha.animateTo(1f, animationSpec = tween(200))
            // Reached about 300 ms after visible becomes true: the 100 ms delay plus the 200 ms
            // fade.
            onShown()
        } else {
            alpha.animateTo(0f, animationSpec = tween(150))
            // This also runs on first composition with visible false, so onHidden can fire for a
            // banner that was never shown.
            onHidden()
        }
    }

    // Modifier order matters: the side margin before background stays outside the card, alpha
    // before background fades the whole card, and the last padding insets the text inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = SIDE_MARGIN)
            .alpha(alpha.value)
            .background(AppColors2.white, RoundedCornerShape(CARD_RADIUS))
            .padding(horizontal = CARD_PADDING_H, vertical = CARD_PADDING_V),
        verticalArrangement = Arrangement.spacedBy(TEXT_GAP),
    ) {
        Text(
            text = "权限使用说明",
            color = AppColors2.black,
            style = AppTypography.heading5,
        )

        Text(
            text = type.description,
            color = AppColors2.black,
            style = AppTypography.body,
        )
    }
}
