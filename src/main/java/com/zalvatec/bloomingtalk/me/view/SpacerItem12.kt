/*
 * Lazy-list item content that draws an empty 12 dp spacer, kept as one top-level value that every
 * user shares.
 */
package com.zalvatec.bloomingtalk.me.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val SpacerItem12: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
}
