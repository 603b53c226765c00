/*
 * Finishes a call by choosing the artifact to upload, uploading it with network retries, and
 * reporting the outcome. Video calls upload the file returned by mergeVideoSegments, while voice
 * calls stop the recording and send audioM4a by its file URI. On success an Uploaded event is
 * posted, call time is reported and the local files are deleted. On failure the lifecycle session
 * ends with a reason and finishWithoutResult runs. The finally block runs on every exit, including
 * the early merge-failure return.
 */
package com.zalvatec.bloomingtalk.fancall

import android.net.Uri
import android.os.SystemClock
import android.util.Log
import com.zalvatec.bloomingtalk.fancall.event.CallFailReason
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import kotlinx.coroutines.flow.first
import app.result.ApiResponse

internal suspend fun CallEngine.finishUploadCoroutine(
	isVideoCall: Boolean,
	rec: CallEngine.CallRecording,
	sessionId: Long,
	audioM4a: File,
	metadata: String,
	durationSec: Int,
	channelName: String,
	callSeconds: Double
) {
	try {
		val uploadFile = if (isVideoCall) {
			// A null merge result returns from the whole function through run, so the upload loop
			// is skipped.
			val mergedFile = mergeVideoSegments(rec, sessionId, audioM4a)
				?: return run {
					SentryLogcatAdapter.e(
						"CallEngine",
						"영상통화 결과물 없음 — 업로드 건너뜀 (session=$sessionId)"
					)
					callLifecycleLogger.endSession(sessionId, CallFailReason.MERGE_FAIL)
					finishWithoutResult(sessionId, metadata)
				}
			Log.i("CallEngine", "영상통화 결과물 업로드 — ${mergedFile.name} (${mergedFile.length() / 1024}KB)")
			mergedFile
		} else {
			stopRecording(rec)
			null
		}
		val uploadPath = uploadFile?.absolutePath

		// 네트워크 실패 재시도는 180초 마감 시각까지만 허용한다.
		val deadlineMs = SystemClock.elapsedRealtime() + 180_000L
		var attempt = 0
		var result: ApiResponse<String>
		while (true) {
			attempt++
			val resultFlow = if (uploadPath != null) {
				getStringByIds(sessionId, uploadPath, metadata)
			} else {
				getStringById(sessionId, Uri.fromFile(audioM4a).toString(), metadata)
			}
			result = resultFlow.first()
			// Only code -1 counts as a network error; success or any other error code ends the
			// loop after the first attempt.
			val networkError = result is ApiResponse.ErrorResponse && result.code == -1
			// The deadline is checked before and after waiting, so a wait that uses up the time
			// allows no further attempt; with 170s elapsed and a 10s wait, the last error is kept.
			if (!networkError || SystemClock.elapsedRealtime() >= deadlineMs) break
			// 네트워크 끊김(-1)이면 마감 시각까지 망 복귀를 기다렸다가 재시도한다.
			SentryLogcatAdapter.w(
				"CallEngine",
				"결과물 업로드 실패(네트워크, ${attempt}번째) — 망 복귀 대기 후 재시도: ${(result as ApiResponse.ErrorResponse).message}"
			)
			waitForNetwork(deadlineMs)
			if (SystemClock.elapsedRealtime() >= deadlineMs) break
		}
		when (result) {
			is ApiResponse.SuccessResponse -> {
				if (attempt > 1) Log.i("CallEngine", "결과물 업로드 성공 (${attempt}번째 시도)")
				// A null success payload becomes an empty URL string.
				val url = (result as ApiResponse.SuccessResponse).data ?: ""
				translate().post(
					CallEngine.CallEvent.Uploaded(
						videoMessage = url,
						speechLength = durationSec,
						channelName = channelName,
						sessionId = sessionId
					)
				)
				reportCallTime(sessionId, url, callSeconds)

				// 업로드에 성공하면 결과물과 녹화 디렉터리를 삭제한다.
				uploadFile?.delete()
				// Files are deleted only on success; after a failure they are kept.
				rec.dir.deleteRecursively()
			}

			is ApiResponse.ErrorResponse -> {
				SentryLogcatAdapter.w("CallEngine", "결과물 업로드 실패 (${attempt}번 시도) — ${(result as ApiResponse.ErrorResponse).message}")
				// Only a positive error code is passed on, so -1 or null becomes null.
				callLifecycleLogger.endSession(
					sessionId, CallFailReason.UPLOAD_FAIL,
					(result as ApiResponse.ErrorResponse).code?.takeIf { it > 0 }
				)
				finishWithoutResult(sessionId, metadata)
			}

			else -> {}
		}
	} finally {
		// Always reset the recording state and clear the call session
		rec.isSaving = false
		clearCallState(sessionId)
	}
}
