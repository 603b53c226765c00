/*
 * Screen state snapshot, where the checkbox and delete-button flags are always set together.
 */
package com.zalvatec.bloomingtalk.account

data class DeleteAccountState(
    val isCheckboxChecked: Boolean = false,
    val isLoading: Boolean = false,
    val isDeleteButtonEnabled: Boolean = false,
    val errorMessage: String? = null,
)
