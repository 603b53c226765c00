/*
 * Collects the call-time report result and logs a warning with the session id and seconds when it
 * is an ErrorResponse; every other response is ignored.
 */
package com.zalvatec.bloomingtalk.fancall

import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.FlowCollector
import app.result.ApiResponse

/**
 * 통화 시간 보고 result collector. 실패 시 로그만 남긴다.
 */
internal class CallTimeReportCollector(
	private val sessionId: Long,
	private val callSeconds: Double
) : FlowCollector<ApiResponse<Boolean>> {
	override suspend fun emit(value: ApiResponse<Boolean>) {
		if (value is ApiResponse.ErrorResponse) {
			SentryLogcatAdapter.w(
				"CallEngine",
				"통화 시간 보고 실패 (session=$sessionId, sec=$callSeconds): ${value.message}"
			)
		}
	}
}
