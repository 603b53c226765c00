/*
 * Holds a reusable composable lambda that draws the ic_search_ion drawable as an Icon, so other
 * composables can pass it around as a slot.
 */
package com.zalvatec.bloomingtalk.addfriend.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

object AddFriendComposables {
    /**
     * Sized 22 dp and tinted coolGrey800; the null contentDescription gives the icon no
     * accessibility label.
     */
    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.ic_search_ion),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppColors2.coolGrey800,
        )
    }
}
