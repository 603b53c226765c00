/*
 * Draws the search icon at a fixed 18 dp, tinted with the theme's CoolGrey1000.
 */
package com.zalvatec.bloomingtalk.music.sheet

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object SearchIconContent {
    @Composable
    fun render() {
        Icon(
            painter = painterResource(DrawableResources.ic_search),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = AppColors2.CoolGrey1000
        )
    }
}
