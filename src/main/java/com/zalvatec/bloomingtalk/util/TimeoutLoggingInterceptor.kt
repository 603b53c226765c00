package com.zalvatec.bloomingtalk.util

import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException

/**
 * Reports HTTP error responses (except restricted ones) and socket timeouts to [SlackNotifier].
 * The response is returned and the exception rethrown unchanged.
 */
class TimeoutLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val response = chain.proceed(chain.request())
            val code = response.code
            if (code >= 400) {
                val path = chain.request().url.encodedPath
                // 451 responses and 404 responses on heart-level paths are not reported.
                if (!isRestrictedResponse(path, code)) {
                    SlackNotifier.reportHttpError(chain.request(), response)
                }
            }
            response
        } catch (e: Exception) {
            // Only timeouts are reported. Every exception, reported or not, is rethrown.
            if (e is SocketTimeoutException) {
                SlackNotifier.reportTimeout(chain.request(), e)
            }
            throw e
        }
    }
}
