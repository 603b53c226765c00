package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.ReportRepository

class ReportMomentUseCase(private val repository: ReportRepository) {
    suspend operator fun invoke(content: String, images: List<String>) =
        repository.submitReport(content, images)
}
