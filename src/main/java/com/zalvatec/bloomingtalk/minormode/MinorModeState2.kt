/*
 * Models minor-mode outcomes; only PasswordSet carries data, the chosen password.
 */
package com.zalvatec.bloomingtalk.minormode

sealed class MinorModeState2 {
    object Dismissed : MinorModeState2()
    data class PasswordSet(val password: String) : MinorModeState2()
    object Confirmed : MinorModeState2()
}
