package com.zalvatec.bloomingtalk.account

/**
 * User actions handled by DeleteAccountViewModel.onIntent; DismissDialog changes neither state nor
 * effects.
 */
sealed class DeleteAccountIntent {
    /** Updates the checkbox state. */
    data class UpdateCheckboxState(val isChecked: Boolean) : DeleteAccountIntent()

    object ShowTerms : DeleteAccountIntent()

    object CancelDeletion : DeleteAccountIntent()

    object DismissDialog : DeleteAccountIntent()

    /** Confirms the deletion and starts the account deletion. */
    object ConfirmDeletion : DeleteAccountIntent()
}
