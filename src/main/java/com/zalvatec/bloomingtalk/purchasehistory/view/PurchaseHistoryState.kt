/*
 * Models the three screen states: loading, loaded records, or an error message.
 */
package com.zalvatec.bloomingtalk.purchasehistory.view

sealed class PurchaseHistoryState {
    data object Loading : PurchaseHistoryState()
    data class Success(val records: List<PurchaseRecord>) : PurchaseHistoryState()
    data class Error(val message: String) : PurchaseHistoryState()
}
