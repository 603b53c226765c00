package com.zalvatec.bloomingtalk.auth

import ai.lordevia.blooming.domain.usecase.SubmitDetailForm
import app.result.ApiResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.model.AuthSession
import java.util.TimeZone

/**
 * 런치 시점의 세션 핸드오프.
 *
 * 보관된 세션(`prefetched`)을 [take]가 소비하고,
 * 확정된 토큰이 SessionStore에 실제 커밋됐는지 [isTokenConfirmed]가 알려준다.
 *
 * - [hold]  : 세션을 받아 보관 + 토큰 확정.
 * - [take]  : 보관 세션을 소비. 없거나 현재 토큰과 다르면 SessionStore 토큰 기준으로 세션을 1회 더 요청.
 * - [prefetch] : 보관 세션이 없으면 미리 요청해 보관.
 * - [isTokenConfirmed] : 확정 토큰 == 현재 SessionStore 토큰이면 true.
 */
class LaunchSessionProvider(
	private val sessionStore: SessionStore,
	private val refreshSession: SubmitDetailForm,
	private val deviceUuid: () -> String,
	private val language: () -> String,
	private val version: String,
	private val timezone: () -> String = { TimeZone.getDefault().id },
	private val onRefreshFailed: (Int?, String?) -> Unit = { _, _ -> },
) {
	// Serializes hold, take and prefetch so that prefetched is read and replaced as one step.
	private val mutex = Mutex()
	private var prefetched: AuthSession? = null

	// null 이면 아직 어떤 회차도 확정 안 됨.
	@Volatile
	private var confirmedToken: String? = null

	val isTokenConfirmed: Boolean
		get() {
			val token = confirmedToken
			// False until a session is confirmed, and false again once the stored token differs
			// from it.
			return token != null && token == sessionStore.userToken
		}

	suspend fun hold(session: AuthSession) = mutex.withLock {
		prefetched = session
		confirmedToken = session.token
	}

	suspend fun take(): AuthSession? = mutex.withLock {
		val held = prefetched
		// Cleared before the token check, so a held session is handed out at most once.
		prefetched = null
		// A held session whose token no longer matches the stored token is dropped and refreshed
		// instead.
		if (held != null && held.token == sessionStore.userToken) return@withLock held
		refresh()
	}

	suspend fun prefetch() = mutex.withLock {
		// A session already held, from hold or an earlier prefetch, is kept without refreshing.
		if (prefetched != null) return@withLock
		prefetched = refresh()
	}

	/** 세션 재요청. 성공 시 SessionStore 저장 + 확정. 토큰이 없거나 실패 시 null. */
	private suspend fun refresh(): AuthSession? {
		val token = sessionStore.userToken ?: return null
		// The use case's parameter names are scrambled; the order is token, uuid, timezone,
		// language, version (AuthRepositoryImpl.redeemReward).
		val result = refreshSession.execute(
			token,
			deviceUuid(),
			timezone(),
			language(),
			version,
		).first { it !is ApiResponse.EmptyResponse }
		if (result is ApiResponse.SuccessResponse) {
			result.data?.let {
				sessionStore.saveSession(it)
				confirmedToken = it.token
				return@refresh it
			}
		}
		// Also reached on a success response whose data is null.
		onRefreshFailed(result.code, result.message)
		return null
	}
}
