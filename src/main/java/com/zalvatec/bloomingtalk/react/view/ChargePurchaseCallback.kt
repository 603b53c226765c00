/*
 * On a completed purchase, refreshes the activity's transaction id list, then looks up details for
 * the purchase's first product and passes the outcome to the details callback or the failure
 * callback.
 */
package com.zalvatec.bloomingtalk.react.view

import com.android.billingclient.api.Purchase

internal class ChargePurchaseCallback(
    private val activity: MainActivity,
    private val membershipId: Long,
    private val type: String,
    private val productName: String,
) : (Purchase) -> Unit {
    override fun invoke(purchase: Purchase) {
        activity.updateTransactionIdList()
        // Both outcomes carry the same purchase, membership and type, so the charge is recorded
        // either way.
        activity.billingManager.queryProductDetails(
            productId = purchase.products[0],
            onSuccess = ChargeProductDetailsCallback(activity, membershipId, purchase, type, productName),
            onError = ChargeItemInfoFailureCallback(activity, productName, purchase, membershipId, type),
        )
    }
}
