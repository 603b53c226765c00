/*
 * Draws the search icon as a Material 3 icon from a drawable resource, at a fixed size and in a
 * theme color.
 */
package com.zalvatec.bloomingtalk.fancall.search.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors

/**
 * Composable to draw the search icon composable
 */
object SearchIconComposable {

    /**
     * draw a search icon
     */
    @Composable
    fun drawSearchIcon() {

        // With a null contentDescription, accessibility services treat the icon as decorative; the
        // size stays at 22 dp and the tint replaces the drawable's own colors.
        Icon(
            painter = painterResource(id = DrawableResources.ic_search_ion),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppColors.getCoolGrey800()
        )

    }

}
