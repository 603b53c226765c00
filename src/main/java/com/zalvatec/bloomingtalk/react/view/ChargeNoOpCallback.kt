/*
 * A charge callback that ignores the transaction id it receives.
 */
package com.zalvatec.bloomingtalk.react.view

internal object ChargeNoOpCallback : (String) -> Unit {
    override fun invoke(transactionId: String) {
        // Intentionally ignored.
    }
}
