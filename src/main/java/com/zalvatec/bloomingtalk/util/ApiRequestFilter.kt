package com.zalvatec.bloomingtalk.util

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Slack 리포팅에서 제외할 경로 세그먼트.
private val SLACK_EXCLUDED_SEGMENTS: Set<String> = setOf(
    "toolcall-videos",
    "perso-session",
)

/**
 * 451 응답, 또는 경로가 "/users/heart-level" 을 포함하는 404 응답이면 true.
 */
fun isRestrictedResponse(path: String, responseCode: Int): Boolean {
    if (responseCode == 451) return true
    if (responseCode != 404) return false
    val endpointPath = path
        .trimEnd('/')
    // This is a substring match, so "/v1/users/heart-level/items" also counts.
    return endpointPath.contains("/users/heart-level")
}

/**
 * 허용된 API 호스트로 가는 URL인지 판정.
 * - URL 파싱 실패: false.
 * - 호스트가 허용 리스트에 없음: false.
 * - 경로 세그먼트에 SLACK_EXCLUDED_SEGMENTS 중 하나 포함: false.
 * - 그 외: true.
 */
fun isApiUrlAllowed(
    url: String,
    apiHosts: Set<String>,
): Boolean {
    val httpUrl = url.toHttpUrlOrNull() ?: return false
    // Hosts are compared exactly, so a subdomain of an allowed host is rejected unless listed.
    if (httpUrl.host !in apiHosts) return false
    // Whole segments are compared. "/a/perso-session/1" is excluded, but "/a/perso-session2" is
    // not.
    return httpUrl.pathSegments.none { it in SLACK_EXCLUDED_SEGMENTS }
}
