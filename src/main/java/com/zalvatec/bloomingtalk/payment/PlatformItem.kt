/*
 * Describes one platform entry: an icon, a label key and a recommended flag.
 */
package com.zalvatec.bloomingtalk.payment

data class PlatformItem(
    val platform: String,
    val iconRes: Int,
    val labelKey: String,
    val recommended: Boolean = false
)
