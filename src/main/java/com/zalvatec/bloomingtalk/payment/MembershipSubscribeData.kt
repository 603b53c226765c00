/*
 * Holds the values the subscribe sheet shows, along with its empty, error and enable flags.
 */
package com.zalvatec.bloomingtalk.payment

data class MembershipSubscribeData(
    val artistName: String,
    val artistImageUrl: String,
    val priceString: String,
    val messageCount: String,
    val isEmpty: Boolean,
    val isError: Boolean,
    val isEnableSubscribe: Boolean
)
