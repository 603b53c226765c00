/*
 * Supplies the edit and delete icons for the playlist sheet screen as composable lambdas. Each
 * lambda draws a drawable resource with a fixed English content description and a theme tint.
 */
package com.zalvatec.bloomingtalk.playlist

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

/**
 * `PlayListSheetScreen`에서 쓰는 아이콘 `@Composable` 람다.
 * 이 객체가 동일 참조를 재사용한다.
 */
object PlayListSheetScreenSingletons {
    fun getEditIcon(): @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_edit_playlist),
            contentDescription = "Edit",
            tint = AppColors2.coolGrey1500,
        )
    }

    /**
     * Unlike the edit icon, this icon is fixed at 24 dp and tinted with the error colour.
     */
    fun getDeleteIcon(): @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_playlist_delete),
            contentDescription = "Delete",
            modifier = Modifier.size(24.dp),
            tint = AppColors2.error,
        )
    }
}
