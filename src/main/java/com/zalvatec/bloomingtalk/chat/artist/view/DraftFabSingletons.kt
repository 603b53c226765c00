package com.zalvatec.bloomingtalk.chat.artist.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors
import com.zalvatec.bloomingtalk.util.getStoredString

/**
 * DraftFab 에서 쓰는 고정 @Composable 람다 싱글턴.
 */
object DraftFabSingletons {

    /** 초안 상태 텍스트(dm_draft_status_1). */
    val draftStatusTextLambda: @Composable () -> Unit = {
        Text(
            text = LocalContext.current.getStoredString(
                "dm",
                "dm_draft_status_1"
            ) ?: "",
            modifier = Modifier.padding(start = LOADING_TEXT_START),
            color = AppColors.primary600,
            style = SideLabelStyle,
        )
    }

    /** 새로고침 아이콘 + 초안 상태 텍스트(dm_draft_status_2). */
    val draftRefreshIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_refresh),
            contentDescription = null,
            modifier = Modifier.size(REFRESH_ICON_SIZE),
            tint = AppColors.primary600
        )
        Text(
            text = LocalContext.current.getStoredString(
                "dm",
                "dm_draft_status_2"
            ) ?: "",
            modifier = Modifier.padding(start = REFRESH_TEXT_GAP),
            color = AppColors.primary600,
            style = SideLabelStyle,
        )
    }
}
