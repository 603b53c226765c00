package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.result.ApiResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Probes the server on both domains (international and China) concurrently
 * and reports whether the China domain was the first to answer successfully
 * within [TIMEOUT_MS], or an error when both probes fail.
 */
class SelectFasterServerUseCase(
    private val userRepository: ArtistApi
) {
    operator fun invoke(
        version: String,
        tenant: String
    ): Flow<ApiResponse<Boolean>> = flow {
        // Emitted first so collectors get a value before the race, which can take up to
        // TIMEOUT_MS.
        emit(ApiResponse.EmptyResponse())
        var battery = firstSucceeded(version, tenant)
        if (battery == null) {
            emit(ApiResponse.ErrorResponse("Server selection failed"))
        } else {
            emit(ApiResponse.SuccessResponse(battery))
        }
    }

    /**
     * Races a probe for each domain and returns whether the first one to
     * succeed was the China domain. A probe counts only when it returns `true`
     * within [TIMEOUT_MS]; returns `null` when every probe fails or times out.
     */
    private suspend fun firstSucceeded(
        version: String,
        tenant: String
    ): Boolean? = coroutineScope {
        val pending = mutableMapOf(
            false to async { probe(false, version, tenant) },
            true to async { probe(true, version, tenant) }
        )
        var result: Boolean? = null
        while (result == null && pending.isNotEmpty()) {
            // Resumes with whichever remaining probe finishes first. A failed probe is dropped and
            // the loop waits for the other, e.g. China fails, then international succeeds, giving
            // false.
            val (flag, success) = select<Pair<Boolean, Boolean>> {
                pending.forEach { (flag, deferred) ->
                    deferred.onAwait { success -> flag to success }
                }
            }
            pending.remove(flag)
            if (success) result = flag
        }
        // Stops the losing probe; coroutineScope would otherwise wait for it before returning.
        pending.values.forEach { it.cancel() }
        result
    }

    private suspend fun probe(
        isChina: Boolean,
        version: String,
        tenant: String
    ): Boolean {
        return try {
            withTimeout(TIMEOUT_MS) {
                // Only an explicit `true` counts as reachable; timeouts and
                // other exceptions count as a failed probe.
                userRepository.setArtistNotification(isChina,version, tenant) == true
            }
        } catch (e: TimeoutCancellationException) {
            false
        } catch (e: CancellationException) {
            // Rethrown so that cancelling a probe ends it rather than reporting false.
            throw e
        } catch (e: Exception) {
            false
        }
    }

    private companion object {
        const val TIMEOUT_MS = 3_000L
    }
}
