package com.zalvatec.bloomingtalk.payment

object PaymentRetryPolicy {

    // Client errors that are still worth retrying.
    private val RETRYABLE_CLIENT_ERRORS = setOf(
        401,
        403,
        408, // request timeout
        429, // rate limited
    )

    // Time to live of a payment record.
    const val PAYMENT_RECORD_TTL_MS = 24L * 60 * 60 * 1000  // 24 hours

    // Timeout for a recovery chain run.
    const val RECOVERY_CHAIN_TIMEOUT_MS = 60_000L

    /**
     * A null or -1 status, anything from 500 up, and the listed client codes are retryable. For
     * example, 503 and 429 retry, but 404 does not.
     */
    fun isRetryableStatus(status: Int?): Boolean =
        status == null || status == -1 || status >= 500 || status in RETRYABLE_CLIENT_ERRORS
}
