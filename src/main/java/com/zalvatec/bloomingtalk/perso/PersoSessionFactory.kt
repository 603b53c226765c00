package com.zalvatec.bloomingtalk.perso

import android.content.Context
import io.sentry.android.core.SentryLogcatAdapter
import app.model.PersoSession

/**
 * 세션 매니저 생성 팩토리.
 */
class PersoSessionFactory(
    private val context: Context,
    private val api: PersoPlatformApi
) {
    fun createSession(listener: PersoSessionManager.SessionListener): PersoSessionManager {
        // The application context keeps the manager from holding a shorter-lived context.
        return PersoSessionManager(context.applicationContext, api, listener)
    }

    /**
     * 정상 종료되지 않은 고아(orphan) 세션에 SESSION_END 이벤트를 보내 닫는다.
     * best-effort: 실패는 로그만 남기고 예외를 던지지 않는다.
     */
    suspend fun endOrphanSession(session: PersoSession) {
        // Failures while resolving the base URL are caught too, so this never throws to the
        // caller.
        runCatching {
            val baseUrl = PersoConfig.resolveBaseUrl(session)
            api.sendEvent(baseUrl, session.sessionId, "SESSION_END")
        }.onFailure { e ->
            SentryLogcatAdapter.w(TAG, "버려진 세션 종료 실패(sessionId=${session.sessionId})", e)
        }
    }

    private companion object {
        const val TAG = "PersoSession"
    }
}
