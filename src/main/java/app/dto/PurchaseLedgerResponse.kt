/*
 * Kotlin defaults give zero remaining chats and an empty ledger when callers leave those arguments
 * out.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PurchaseLedgerResponse(
    @SerializedName("remain_num_chat") val remainNumChat: Long = 0,
    @SerializedName("purchase_ledger") val purchaseLedger: List<PurchaseLedgerItem> = emptyList(),
)
