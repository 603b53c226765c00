/*
 * Closed set of three screen events; only PasswordSet carries data, a password string.
 */
package com.zalvatec.bloomingtalk.minormode

sealed class ScreenEvent {
    data class PasswordSet(val password: String) : ScreenEvent()
    object PasswordConfirmed : ScreenEvent()
    object PasswordVerified : ScreenEvent()
}
