/*
 * A billing-setup callback that does nothing when invoked, shared as one singleton.
 */
package com.zalvatec.bloomingtalk.react.view

internal object BillingInitNoOp : () -> Unit {
    override fun invoke() {
        // Intentionally ignored.
    }
}
