/*
 * Sends the foreground flag, the type and an optional todayDate to UserRepository.heartbeat and
 * returns its ApiState flow of HeartbeatModel; todayDate is null when omitted.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.HeartbeatModel
import ai.lordevia.blooming.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow

class HeartBeatUseCase(val repository: UserRepository){
    suspend operator fun invoke(isForeground: Boolean, type: String, todayDate: String? = null): Flow<ApiState<HeartbeatModel>> = repository.heartbeat(isForeground, type, todayDate)
}
