package com.zalvatec.bloomingtalk.fancall.history

/**
 * One-shot UI actions, delivered once each through the effect channel.
 */
sealed class HistoryEffect {
  /** 녹화 재생 화면으로 이동. 탭한 콜의 값을 인자로 실어 전달. sessionId = 목록 row id. */
  data class OpenPlayback(
    val url: String,
    val seconds: Int,
    val isVideo: Boolean,
    val callStartedAtMs: Long,
    val sessionId: Long,
  ) : HistoryEffect()

  /** (catalog, key) 쌍으로 전달되는 토스트 메시지. */
  data class ShowToast(val messageKey: Pair<String, String>) : HistoryEffect()
}
