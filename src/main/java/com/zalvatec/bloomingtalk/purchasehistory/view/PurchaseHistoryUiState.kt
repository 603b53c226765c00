/*
 * Holds one of three sealed UI states: loading, loaded purchase records, or an error message.
 */
package com.zalvatec.bloomingtalk.purchasehistory.view

sealed class PurchaseHistoryUiState {
    data object Loading : PurchaseHistoryUiState()
    data class Success(val records: List<PurchaseRecord>) : PurchaseHistoryUiState()
    data class Error(val message: String) : PurchaseHistoryUiState()
}
