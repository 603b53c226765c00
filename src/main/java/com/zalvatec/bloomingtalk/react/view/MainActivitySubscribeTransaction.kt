/*
 * No-op callback that accepts a transaction id and ignores it.
 */
package com.zalvatec.bloomingtalk.react.view

object MainActivitySubscribeTransaction : (String)->Unit {
    override fun invoke(transactionId: String) {}
}
