/*
 * Checks each response for status 451. When the body parses, it emits the restriction on
 * restrictionEvents() from a main-thread coroutine. The response is returned unchanged in all
 * cases.
 */
package com.zalvatec.bloomingtalk.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import com.zalvatec.bloomingtalk.app.model.parseServiceRestriction

class ServiceRestrictionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // A 451 body describes the restriction; publish it without consuming the response
        if (response.code == 451) {
            val body = runCatching {
                // peekBody lets the caller still read the body. A read or parse failure becomes
                // null, and nothing is emitted.
                val raw = response.peekBody(Long.MAX_VALUE).string()
                parseServiceRestriction(raw)
            }.getOrNull()

            if (body != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    LocalizedStrings.restrictionEvents().emit(body)
                }
            }
        }

        return response
    }
}
