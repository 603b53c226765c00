/*
 * Sends an Alipay transaction id to the view model's charge call, along with the membership,
 * product id, price and currency captured when the callback was built.
 */
package com.zalvatec.bloomingtalk.react.view

import app.billing.ArtistStoreProduct

internal class AlipayChargeCallback(
    private val activity: MainActivity,
    private val membershipId: Long,
    private val chargeItem: ArtistStoreProduct,
    private val type: String,
) : (String) -> Unit {
    /**
     * The payment method is fixed to "ALIPAY", and every other value comes from the constructor.
     */
    override fun invoke(transactionId: String) {
        activity.viewModel.charge(
            membershipId = membershipId,
            productId = chargeItem.id,
            transactionId = transactionId,
            price = chargeItem.price,
            currency = chargeItem.priceCurrencyCode,
            type = type,
            method = "ALIPAY",
        )
    }
}
