package com.zalvatec.bloomingtalk.fancall

/**
 * Delegates straight to finishWithoutResult with the session id and metadata.
 */
internal suspend fun CallEngine.mergeAndUploadCoroutine(callSessionId: Long, metadata: String) {
	finishWithoutResult(callSessionId, metadata)
}
