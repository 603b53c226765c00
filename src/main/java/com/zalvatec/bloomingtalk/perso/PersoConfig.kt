package com.zalvatec.bloomingtalk.perso

import app.model.PersoSession

/** Perso 연동 설정 상수. */
object PersoConfig {
    /**
     * Used only when the session carries no baseUrl.
     */
    private const val GLOBAL_BASE_URL = "https://platform.perso.ai/api/v1"

    /** 세션의 baseUrl, 없으면 글로벌 기본 URL. */
    fun resolveBaseUrl(session: PersoSession): String =
        session.baseUrl ?: com.zalvatec.bloomingtalk.util.LocalizedStrings.localServer()?.let { "$it/perso" } ?: GLOBAL_BASE_URL

    /** file 채널 업로드 청크 크기. */
    const val UPLOAD_CHUNK_BYTES = 65536

    /** bufferedAmount 이 이 값을 넘으면 send 일시정지. */
    const val BACKPRESSURE_PAUSE_BYTES = 512L * 1024L

    /** bufferedAmount 이 이 값 미만으로 내려오면 resume. */
    const val BACKPRESSURE_RESUME_BYTES = 256L * 1024L

    /** STF 스트리밍 송출 백프레셔 상한. */
    const val STF_STREAM_BACKPRESSURE_BYTES = 256L * 1024L

    /** STF 스트리밍 송출 청크 크기. */
    const val STF_STREAM_CHUNK_BYTES = 4_800

    /** 연결 타임아웃. */
    const val CONNECT_TIMEOUT_MS = 20_000L

    /** 연결 준비 폴링 횟수 × 간격. */
    const val READINESS_POLL_COUNT = 80
    /**
     * With READINESS_POLL_COUNT this totals 80 × 100 ms = 8,000 ms.
     */
    const val READINESS_POLL_MS = 100L

    /** 비연결 상태 유예 시간. */
    const val DISCONNECTED_GRACE_MS = 5_000L

    /** REST 요청 타임아웃 (초). */
    const val REST_TIMEOUT_SEC = 15L
    /**
     * Milliseconds, unlike REST_TIMEOUT_SEC above.
     */
    const val UPLOAD_TIMEOUT_MS = 30_000L

    /**
     * Equal to 30 PING_INTERVAL_MS periods.
     */
    const val SERVER_PING_DEAD_MS = 30_000L
    const val PING_INTERVAL_MS = 1_000L
    const val INBOUND_STATS_INTERVAL_MS = 2_000L
    const val HEARTBEAT_INTERVAL_MS = 10_000L

    // ── 기능 스위치 ──
    /** 툴 콜 사용 여부. */
    const val TOOL_CALL_ENABLED = false

    /** 스트리밍 STF 사용 여부. */
    const val USE_STREAMING_STF = true

    // ── 로컬 상호작용 ──
    /** 로컬 barge-in 감지 사용 여부. */
    const val LOCAL_BARGE_IN = true
}
