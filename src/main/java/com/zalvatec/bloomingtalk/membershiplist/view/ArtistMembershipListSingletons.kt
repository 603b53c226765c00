/*
 * Provides two reusable composable lambdas for the membership list screen: a full-width lazy-list
 * item that fades from white to transparent, and a grey search icon. Both are exposed through
 * custom getters, so each read builds a new lambda instead of sharing one stored instance.
 */
package com.zalvatec.bloomingtalk.membershiplist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors

/**
 * The strip's height comes from LIST_TOP_FADE, and the vertical gradient goes from opaque white at
 * its top edge to fully transparent at its bottom edge.
 */
val gradientItemLambda: @Composable LazyItemScope.() -> Unit
    get() = {
        Box(
            Modifier
                .fillMaxWidth()
                .height(LIST_TOP_FADE)
                .background(
                    Brush.verticalGradient(
                        listOf(AppColors.white, Color.Transparent),
                    ),
                ),
        )
    }

/**
 * The null contentDescription marks the 22dp icon as decorative for accessibility services.
 */
val searchIconLambda: @Composable () -> Unit
    get() = {
        Icon(
            painter = painterResource(DrawableResources.ic_search_ion),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppColors.coolGrey800,
        )
    }
