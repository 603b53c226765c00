/*
 * Handles a yes/no confirmation: a confirmed charge runs the charge function, and a declined one
 * ends the payment flow on the activity.
 */
package com.zalvatec.bloomingtalk.react.view

/**
 * 充值确认回调
 */
class ChargeConfirmCallback(
    private val chargeFunction: () -> Unit,
    private val activity: MainActivity
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            chargeFunction()
        } else {
            activity.finishPayment()
        }
    }
}
