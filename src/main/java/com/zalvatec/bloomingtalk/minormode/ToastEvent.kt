/*
 * Describes a toast by translation key and file; file defaults to settings.
 */
package com.zalvatec.bloomingtalk.minormode

data class ToastEvent(
    val messageKey: String,      // ← translate したい文字列を渡す
    val file: String = "settings"
)
