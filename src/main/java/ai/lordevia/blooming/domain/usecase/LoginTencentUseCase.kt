/*
 * Hands a user ID and signature to SubscribeRepository.loginTencent and returns its flow of Int
 * and String pairs untouched.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.SubscribeRepository
import kotlinx.coroutines.flow.Flow

class LoginTencentUseCase(val repository: SubscribeRepository) {
    suspend operator fun invoke(userId: String, userSig: String): Flow<Pair<Int, String>> =
        repository.loginTencent(userId, userSig)
}
