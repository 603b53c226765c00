/*
 * Keeps one shared composable lambda that draws the search icon for reuse.
 */
package com.zalvatec.bloomingtalk.music.sheet

import androidx.compose.runtime.Composable

object MusicSearchScreenSingletons {
    val searchIconContent: @Composable () -> Unit = { SearchIconContent.render() }
}
