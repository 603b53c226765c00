package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.UserRepository

class AddFriendUseCase(private val repository: UserRepository) {
    suspend operator fun invoke(userIdList: List<Long>) = repository.setFriend(userIdList)
}
