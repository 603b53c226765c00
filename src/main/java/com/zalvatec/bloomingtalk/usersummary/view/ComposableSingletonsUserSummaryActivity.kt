/*
 * Holds one reusable composable lambda that draws the back-button drawable as an icon.
 */
package com.zalvatec.bloomingtalk.usersummary.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.R

/**
 * 뒤로가기 아이콘
 */
@Suppress("unused")
object ComposableSingletonsUserSummaryActivity {
    /**
     * Created once with the object, so every caller shares this same lambda.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
        painter = painterResource(R.drawable.ic_back_button),
        contentDescription = "Back"
    )
    }
}
