package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.MembershipRepository

class SyncMembershipsUseCase(private val repository: MembershipRepository) {
    suspend operator fun invoke(transactionIdList: List<String>) =
        repository.checkMembership(transactionIdList)
}
