/*
 * Shows a one-time tutorial over the DM list: a dimmed full-screen layer, a speech bubble with a
 * downward tail near the top end, and a copy of the Add button drawn at the caller's target
 * rectangle inside a white ring. Two coroutines drive two alpha values. One waits 5 s, fades the
 * whole overlay out over 400 ms, then calls onDismiss. The other fades the bubble in from 300 ms
 * to 1300 ms. A tap on the dim layer calls onDismiss at once but does not cancel the timer
 * coroutine.
 */
package com.zalvatec.bloomingtalk.dmlist.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.theme.ButtonVariant
import kotlinx.coroutines.delay

/**
 * DM 리스트 Add 버튼 튜토리얼. 전체 화면 반투명 오버레이 + 말풍선 + 꼬리 + 강조된 Add 버튼.
 * 오버레이를 탭하거나 5초가 지나면(페이드 아웃 후) onDismiss가 호출된다.
 */
@Composable
fun DmTutorialOverlay(
    target: Rect,
    message: String,
    addText: String,
    dismissText: String,
    onClickAdd: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts fully opaque. It is applied on the outer Box's graphics layer, so the fade also takes
    // the bubble, the button and the hint text with it.
    val overlayAlpha = remember { Animatable(1f) }
    // Starts at 0, so the bubble is invisible until the second effect animates it.
    val bubbleAlpha = remember { Animatable(0f) }

    // 자동 소멸: 대기 후 오버레이를 페이드 아웃하고 onDismiss 호출.
    LaunchedEffect(Unit) {
        delay(AUTO_DISMISS_MS)
        overlayAlpha.animateTo(0f, tween(FADE_OUT_MS))
        // Runs only after the fade has finished, about 5400 ms after first composition.
        onDismiss()
    }
    // 말풍선은 잠시 뒤 페이드 인.
    LaunchedEffect(Unit) {
        // delay takes a Long, while this constant is an Int shared with the tween-style timings.
        delay(BUBBLE_FADE_IN_DELAY_MS.toLong())
        bubbleAlpha.animateTo(1f, tween(BUBBLE_FADE_IN_MS))
    }

    val density = LocalDensity.current
    // Converts the ring width to pixels, for example 7 dp at density 3 gives 21 px. Shifting the
    // button box up and left by this amount puts its ring around the target.
    val ringPx = with(density) { HIGHLIGHT_RING.roundToPx() }
    // Puts the bubble 70 dp above the target's top edge. With top = 300 px and density 3, this
    // gives 300 − 210 = 90 px. A target near the screen top gives a negative value and pushes the
    // bubble above the Box.
    val bubbleTopPx = target.top.toInt() - with(density) { BUBBLE_ABOVE_TARGET.roundToPx() }
    // Used with indication = null, so tapping the dim layer shows no ripple.
    val interaction = remember { MutableInteractionSource() }

    // 전체 화면 검은 60% 오버레이, 탭하면 dismiss.
    Box(
        Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = overlayAlpha.value }
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(interactionSource = interaction, indication = null, onClick = onDismiss)
    ) {
        // 말풍선 + 꼬리: 우상단 정렬, target 위쪽으로 BUBBLE_ABOVE_TARGET 만큼 띄움.
        Column(
            Modifier
                .align(Alignment.TopEnd)
                .offset { IntOffset(0, bubbleTopPx) }
                .padding(end = 13.dp)
                .graphicsLayer { alpha = bubbleAlpha.value },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // Clipping comes before the background so the white fill follows the 12 dp corners,
            // and the border uses the same shape.
            Text(
                text = message,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColors2.white)
                    .border(1.5.dp, AppColors2.primary200, RoundedCornerShape(12.dp))
                    .padding(13.dp),
                color = AppColors2.textColor,
                style = AppTypography.subBody2,
            )
            // 꼬리를 말풍선 하단 테두리에 살짝 겹치게 붙인다.
            BubbleTail(Modifier.padding(end = 11.dp).offset(y = (-1.5).dp))
        }

        // target 위치에 강조 링을 두른 Add 버튼.
        Box(
            Modifier
                .offset { IntOffset(target.left.toInt() - ringPx, target.top.toInt() - ringPx) }
                .border(1.dp, AppColors2.white, CircleShape)
                .padding(1.dp)
                .clip(CircleShape)
                .background(AppColors2.primary600)
                .padding(6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The tap goes straight to onClickAdd. Nothing here calls onDismiss on that path.
            AppButton(
                text = "+ $addText",
                onClick = onClickAdd,
                modifier = Modifier.border(1.dp, AppColors2.white, CircleShape),
                variant = ButtonVariant.Default,
                textStyle = AppTypography.subBody2,
                contentPadding = PaddingValues(16.dp, 8.dp),
            )
        }

        // 하단 중앙 dismiss 안내 문구.
        Text(
            text = dismissText,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 100.dp),
            color = AppColors2.white,
            style = AppTypography.subBody2.copy(fontSize = 14.sp),
        )
    }
}

private val HIGHLIGHT_RING = 7.dp
private val BUBBLE_ABOVE_TARGET = 70.dp
/**
 * Together with FADE_OUT_MS, onDismiss fires about 5.4 s after the overlay appears unless the user
 * taps first.
 */
private const val AUTO_DISMISS_MS = 5_000L
private const val FADE_OUT_MS = 400
private const val BUBBLE_FADE_IN_MS = 1_000
/**
 * The bubble starts at 300 ms and is fully visible at 1300 ms.
 */
private const val BUBBLE_FADE_IN_DELAY_MS = 300

/**
 * 아래쪽 꼭짓점을 가진 역삼각형 말풍선 꼬리: 채우기 + 1.5dp 스트로크.
 */
@Composable
fun BubbleTail(modifier: Modifier = Modifier) {
    val fill = AppColors2.white
    val stroke = AppColors2.primary200
    // Sized 16×8 dp, so each slanted edge drops 8 dp over 8 dp, a 45° slope.
    androidx.compose.foundation.Canvas(modifier.size(TAIL_WIDTH, TAIL_HEIGHT)) {
        // The path is left open. The fill closes it implicitly, but the stroke draws only the two
        // slanted sides. The bare top edge then blends into the bubble it overlaps by 1.5 dp.
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width / 2, size.height)
            lineTo(size.width, 0f)
        }
        drawPath(path, color = fill)
        // The stroke is drawn after the fill so the outline stays on top, matching the bubble's
        // 1.5 dp primary200 border.
        drawPath(path, color = stroke, style = Stroke(width = 1.5.dp.toPx()))
    }
}

private val TAIL_WIDTH = 16.dp
private val TAIL_HEIGHT = 8.dp
