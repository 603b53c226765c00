package com.zalvatec.bloomingtalk.util

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DomainRewriteInterceptor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // 1) X-Use-Global-Domain 헤더가 "true"면 resolveDomain(false), 그 외엔 기본 인자로 도메인 결정
        val useGlobal = original.header("X-Use-Global-Domain") == "true"
        // Scheme, host and port come from here. The encodedPath call below replaces the whole base
        // path, so "/v1/" remains only if the request's own path carries it.
        val baseHost = if (useGlobal) {
            LocalizedStrings.resolveDomain(false)
        } else {
            LocalizedStrings.resolveDomain()
        }.plus("/v1/")

        // 2) baseHost를 HttpUrl로 변환
        val rewroteBase = baseHost.toHttpUrlOrNull()
            ?: throw IllegalArgumentException("Invalid base URL from Common.getDomain()")

        // 3) 원 요청의 host/port를 기준 도메인으로 교체하고, 경로/쿼리는 유지
        val newUrl = rewroteBase.newBuilder()
            .encodedPath(original.url.encodedPath)
            .encodedQuery(original.url.encodedQuery)
            .build()

        // 4) 내부 판별용 헤더는 제거(외부 전송 방지)
        val newReq = original.newBuilder()
            .url(newUrl)
            .removeHeader("X-Use-Global-Domain")
            .build()

        return chain.proceed(newReq)
    }
}
