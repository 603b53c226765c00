/*
 * Collects the quality-patch result: success only logs an info line, while an error logs a warning
 * and ends the lifecycle session with PATCH_FAIL. Any other response subtype does nothing.
 */
package com.zalvatec.bloomingtalk.fancall

import android.util.Log
import com.zalvatec.bloomingtalk.fancall.event.CallFailReason
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.FlowCollector
import app.result.ApiResponse

/**
 * 통화 품질 집계 patch 결과 collector.
 */
internal class PatchResultCollector(
	private val sessionId: Long,
	private val callEngine: CallEngine
) : FlowCollector<ApiResponse<Boolean>> {
	override suspend fun emit(value: ApiResponse<Boolean>) {
		if (value is ApiResponse.SuccessResponse) {
			Log.i("CallEngine", "통화 품질 집계만 기록 (session=$sessionId)")
		} else if (value is ApiResponse.ErrorResponse) {
			SentryLogcatAdapter.w("CallEngine", "통화 품질 집계 기록 실패 (session=$sessionId) — ${value.message}")
			// Only a positive error code is forwarded; zero, a negative code or null is passed as
			// null, so -1 becomes null.
			callEngine.callLifecycleLogger.endSession(
				sessionId, CallFailReason.PATCH_FAIL,
				value.code?.takeIf { it > 0 }
			)
		}
	}
}
