package com.zalvatec.bloomingtalk.moment.common

/**
 * Tracks the translated text and its visibility state for a single moment
 * or some text in comment.
 *
 * @property text The translated text, or null when there is none
 * @property shown Whether the translation should be displayed instead of the original
 * @property inProgress Whether a translation is currently in progress
 */
data class Translation(
    val text: String? = null,
    val isShown: Boolean = false,
    val isInProgress: Boolean = false
)
