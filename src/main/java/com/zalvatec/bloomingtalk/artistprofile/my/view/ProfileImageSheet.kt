/*
 * Draws a bottom sheet over a half-transparent black backdrop with three full-width white buttons,
 * whose labels come from stored "settings" strings and whose taps go to the caller's callbacks.
 * ProfileImageSheet lays out the backdrop and buttons, and the private SheetButton draws each
 * button's shape, fill, label and click area. The first two buttons form one rounded block split
 * by a divider, and the third button sits apart and dismisses. The sheet keeps no state, so the
 * caller decides when to show or hide it.
 */
package com.zalvatec.bloomingtalk.artistprofile.my.view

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString

/** 프로필 이미지 변경 바텀시트.
 *  dim(50% 블랙) 배경 + 하단에 text cta 3개(초기화 / 앨범에서가져오기 / 취소).
 *  - 초기화/앨범: radius 9 의 2덩어리 메뉴 (가운데 구분선)
 *  - 취소: 별도 radius 9 버튼
 */
@Composable
fun ProfileImageSheet(
    onResetToDefault: () -> Unit,
    onPickFromAlbum: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The context is used only to look up the three button labels, and a label with no stored
    // value falls back to an empty string, giving a blank button.
    val ctx = LocalContext.current
    // Passing this source with a null indication keeps a tap on the dim backdrop from showing a
    // ripple.
    val sheetInteraction = remember { MutableInteractionSource() }

    // Taps that no button consumes reach this clickable, so the padding, divider and gap around
    // the buttons also dismiss the sheet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.black.copy(alpha = 0.5f))
            // 배경 클릭 → 닫기
            .clickable(interactionSource = sheetInteraction, indication = null,
                onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The navigation bar inset is applied before the 15dp padding, so the buttons sit 15dp
        // above the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(SHEET_PADDING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 액션 메뉴 묶음 — 첫 버튼은 위쪽, 둘째 버튼은 아래쪽 모서리만 둥글게
            SheetButton(
                text = ctx.getStoredString("settings", "setting_profile_3_cta_1").orEmpty(),
                shape = RoundedCornerShape(topStart = BUTTON_RADIUS, topEnd = BUTTON_RADIUS),
                onClick = onResetToDefault,
            )
            // This 1dp grey line sits between the two joined buttons, so together they read as one
            // menu with only its outer corners rounded.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(DIVIDER_HEIGHT)
                    .background(AppColors.coolGrey700),
            )
            SheetButton(
                text = ctx.getStoredString("settings", "setting_profile_3_cta_2").orEmpty(),
                shape = RoundedCornerShape(bottomStart = BUTTON_RADIUS, bottomEnd = BUTTON_RADIUS),
                onClick = onPickFromAlbum,
            )
            Spacer(modifier = Modifier.height(CANCEL_GAP))
            // The cancel button calls the same onDismiss as a tap on the backdrop.
            SheetButton(
                text = ctx.getStoredString("settings", "setting_profile_3_cta_3").orEmpty(),
                shape = RoundedCornerShape(BUTTON_RADIUS),
                onClick = onDismiss,
            )
        }
    }
}

@Composable
private fun SheetButton(
    text: String,
    shape: Shape,
    onClick: () -> Unit,
) {
    // The clip comes before the background and the clickable, so both the white fill and the press
    // ripple follow the given shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppColors.white)
            .clickable(onClick = onClick)
            .height(BUTTON_HEIGHT),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = AppColors.coolGrey1500,
            style = AppTypography.heading5,
        )
    }
}

/**
 * These sizes are in dp.
 */
private val SHEET_PADDING = 15.dp
private val CANCEL_GAP = 7.dp
private val BUTTON_RADIUS = 9.dp
private val BUTTON_HEIGHT = 48.dp
private val DIVIDER_HEIGHT = 1.dp
