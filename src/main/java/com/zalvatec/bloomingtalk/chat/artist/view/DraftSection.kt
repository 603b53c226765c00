/*
 * Renders up to three non-empty draft strings as right-aligned, outlined chat bubbles that either
 * fade in one by one or appear at once. DraftSection filters the list, keeps one Animatable alpha
 * per draft, and drives those alphas from a LaunchedEffect. Each composition reads the current
 * alphas to set bubble opacity and to decide whether clicks are enabled. DraftBubble only draws
 * and forwards clicks.
 */
package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.view.chatClickable
import com.zalvatec.bloomingtalk.chat.view.chatMessageTextStyle
import com.zalvatec.bloomingtalk.theme.AppColors
import kotlinx.coroutines.delay

/**
 * The cap applies after empty strings are removed, so ["", "a", "b", "c", "d"] shows a, b and c.
 */
private const val MAX_DRAFTS = 3
private const val ANIMATION_DURATION_MS = 500
private const val ANIMATION_STAGGER_MS = 1000L

private val SECTION_START_MARGIN: Dp = 96.dp
private val SECTION_TOP_MARGIN: Dp = 8.dp
private val ITEM_GAP: Dp = 8.dp
private val ITEM_MARGIN_V: Dp = 4.dp
private val BUBBLE_RADIUS: Dp = 16.dp
private val BUBBLE_PADDING_H: Dp = 16.dp
private val BUBBLE_PADDING_V: Dp = 8.dp
private val BUBBLE_BORDER: Dp = 1.dp
private val EDIT_ICON_SIZE: Dp = 12.dp
private val EDIT_ICON_GAP: Dp = 8.dp
private val EDIT_ICON_BOTTOM_MARGIN: Dp = 4.dp

/**
 * 그리기 모드 draft bubble 1개.
 */
@Composable
private fun DraftBubble(
    text: String,
    alpha: Float,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The full-width row with End arrangement pushes each bubble to the right edge. The alpha
    // fades the whole row, including its vertical margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = ITEM_MARGIN_V)
            .alpha(alpha),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // The border is drawn at the outer edge and padding comes last, so the click area covers
        // the whole outlined bubble, padding included.
        Row(
            modifier = Modifier
                .border(
                    BUBBLE_BORDER,
                    AppColors.primary400,
                    RoundedCornerShape(BUBBLE_RADIUS),
                )
                .chatClickable(
                    enabled = enabled,
                    onClick = onClick,
                )
                .padding(horizontal = BUBBLE_PADDING_H, vertical = BUBBLE_PADDING_V),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Weight with fill = false lets long text wrap and keeps room for the icon, while
            // short text stays at its natural width.
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = AppColors.primary400,
                style = chatMessageTextStyle,
            )
            Image(
                painter = painterResource(R.drawable.ic_draft_edit),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = EDIT_ICON_GAP, end = 0.dp, bottom = EDIT_ICON_BOTTOM_MARGIN)
                    .size(EDIT_ICON_SIZE),
            )
        }
    }
}

/**
 * 드래프트 섹션:
 * - 데이터 규칙: 빈 문자열 필터, 최대 3개.
 * - 등장 애니메이션: 위→아래 stagger (첫 cell은 즉시, 이후 cell은 앞 cell 애니메이션 종료 후 1000ms 대기).
 * - 클릭: 전체 등장 애니메이션 종료 후에만 활성화.
 *
 * 호출자는 표시 조건을 직접 평가해서 [isVisible] 로 전달.
 *
 * @param drafts 표시할 드래프트 목록.
 * @param isVisible 호출자가 평가한 표시 조건.
 * @param shouldAnimate true = 첫 등장 (top→bottom stagger), false = 즉시 fully-opaque.
 * @param onClickDraft 모든 alpha==1 일 때만 활성화.
 */
@Composable
fun DraftSection(
    drafts: List<String>,
    isVisible: Boolean,
    shouldAnimate: Boolean,
    onClickDraft: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val visibleDrafts = drafts.filter { it.isNotEmpty() }.take(MAX_DRAFTS)
    // Returning before remember means a hidden section drops its alphas, so showing it again
    // starts from fresh values.
    if (!isVisible || visibleDrafts.isEmpty()) return

    // The key compares list contents, so a recomposition with equal drafts keeps the running
    // animations, while any change creates new Animatables.
    val alphas = remember(visibleDrafts) {
        visibleDrafts.map {
            Animatable(if (shouldAnimate) 0f else 1f)
        }
    }

    // The effect restarts whenever the drafts or the flag change, and the previous run is
    // cancelled mid-fade.
    LaunchedEffect(visibleDrafts, shouldAnimate) {
        if (shouldAnimate) {
            // 첫 등장: top→bottom 순차 fade-in (1초 stagger, 500ms tween).
            alphas.forEachIndexed { index, anim ->
                if (index > 0) delay(ANIMATION_STAGGER_MS)
                // animateTo suspends until the fade ends, so the stagger counts from there. With
                // three drafts, fades run 0–500, 1500–2000 and 3000–3500 ms.
                anim.animateTo(1f, tween(ANIMATION_DURATION_MS))
            }
        } else {
            // 무애니메이션 — 즉시 fully-opaque.
            alphas.forEach { it.snapTo(1f) }
        }
    }

    // Reading value during composition subscribes to it, so this recomputes each frame and becomes
    // true only once the last fade finishes.
    val allOpaque = alphas.all { it.value >= 1f }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = SECTION_START_MARGIN, top = SECTION_TOP_MARGIN),
        verticalArrangement = Arrangement.spacedBy(ITEM_GAP),
        horizontalAlignment = Alignment.Start,
    ) {
        visibleDrafts.forEachIndexed { index, draft ->
            val alpha = alphas[index].value
            DraftBubble(
                text = draft,
                alpha = alpha,
                enabled = allOpaque,
                onClick = { onClickDraft(draft) },
            )
        }
    }
}
