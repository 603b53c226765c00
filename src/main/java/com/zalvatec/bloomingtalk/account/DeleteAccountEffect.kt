/*
 * One-shot events the view model delivers once each through a buffered channel.
 */
package com.zalvatec.bloomingtalk.account

sealed class DeleteAccountEffect {
    object AccountDeleted : DeleteAccountEffect()
    object NavigateBack : DeleteAccountEffect()
    object ShowPrivacyPolicy : DeleteAccountEffect()
    data class ShowError(val message: String) : DeleteAccountEffect()
    /**
     * Sent when a delete fails with code 403.
     */
    object SessionExpired : DeleteAccountEffect()
}
