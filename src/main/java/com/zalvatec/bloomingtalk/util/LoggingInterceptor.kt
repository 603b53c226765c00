/*
 * Chooses per request between two OkHttp logging interceptors: multipart requests go to one that
 * logs headers only, and everything else goes to one that logs full bodies. When shouldLog is
 * false, both are set to NONE.
 */
package com.zalvatec.bloomingtalk.util

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptor(shouldLog: Boolean) : Interceptor {

    private val bodyLogger = HttpLoggingInterceptor().apply {
        level = if (shouldLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    private val headerLogger = HttpLoggingInterceptor().apply {
        level = if (shouldLog) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        // This is null when the request has no body or no content type, so such requests fall
        // through to the body logger.
        val contentType = chain.request().body?.contentType()?.type

        // Multipart requests are logged with headers only, without the body
        val isMultipart = contentType == "multipart"

        return if(isMultipart) {
            headerLogger.intercept(chain)
        } else {
            bodyLogger.intercept(chain)
        }
    }
}
