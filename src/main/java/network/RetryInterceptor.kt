package network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retries a GET or HEAD request once, after a delay, when the gateway answers 502, 503 or 504.
 * Requests carrying [NO_RETRY_HEADER] are not retried; the header is removed before sending.
 */
class RetryInterceptor(
    private val retryDelayMs: Long = RETRY_DELAY_MS,
    private val sleep: (Long) -> Unit = { ms -> Thread.sleep(ms) },
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val skipRetry = originalRequest.header(NO_RETRY_HEADER) != null
        val request = if (skipRetry) {
            originalRequest.newBuilder()
                .removeHeader(NO_RETRY_HEADER)
                .build()
        } else {
            originalRequest
        }

        val response = chain.proceed(request)
        // Only GET and HEAD are retried, so non-idempotent requests are never sent twice.
        if (!skipRetry && request.method in RETRYABLE_METHODS && response.code in RETRYABLE_CODES) {
            // The first response is closed because only the retry's response is returned.
            response.close()
            sleep(retryDelayMs)
            // One retry only; a second 502-504 is returned as is.
            return chain.proceed(request)
        }

        return response
    }

    companion object {
        private const val RETRY_DELAY_MS = 1_000L
        const val NO_RETRY_HEADER = "X-No-Gateway-Retry"
        private val RETRYABLE_METHODS = setOf("GET", "HEAD")
        private val RETRYABLE_CODES = setOf(502, 503, 504)
    }
}
