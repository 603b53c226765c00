package com.zalvatec.bloomingtalk.fancall

/**
 * Suspending wrapper that only delegates to endHangupSound on the engine.
 */
internal suspend fun CallEngine.runHangupSoundFinisher() {
	endHangupSound()
}
