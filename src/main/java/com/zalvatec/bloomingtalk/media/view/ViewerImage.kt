package com.zalvatec.bloomingtalk.media.view

/**
 * Holds one image's URL and display flags; stillUrl defaults to url.
 */
data class ViewerImage(
    val url: String,
    val stillUrl: String = url,
    val isAnimated: Boolean = false,
    val label: String? = null,
)
