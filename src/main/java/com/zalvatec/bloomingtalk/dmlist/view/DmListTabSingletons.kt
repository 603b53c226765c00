/*
 * Holds one composable lambda that draws the ic_search_ion drawable at 22dp, tinted CoolGrey800.
 * Keeping it in an object means the same lambda instance is reused, not rebuilt on each
 * composition.
 */
package com.zalvatec.bloomingtalk.dmlist.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object DmListTabSingletons {
    /**
     * contentDescription is null, so accessibility services treat the icon as decorative.
     */
    val lambda: @Composable (() -> Unit) = {
                    Icon(
                        painter = painterResource(DrawableResources.ic_search_ion),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = AppColors2.CoolGrey800,
                    )
    }
}
