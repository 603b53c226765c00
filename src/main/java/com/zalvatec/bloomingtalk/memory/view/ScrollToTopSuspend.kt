/*
 * Animates the given list back to its first item, suspending until the scroll ends.
 */
package com.zalvatec.bloomingtalk.memory.view

import androidx.compose.foundation.lazy.LazyListState

suspend fun ScrollToTopSuspend(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
