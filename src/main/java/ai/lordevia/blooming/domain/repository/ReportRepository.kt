/*
 * Submits a report with image strings, returning a Result rather than a Flow.
 */
package ai.lordevia.blooming.domain.repository

interface ReportRepository {
    suspend fun submitReport(content: String, images: List<String>): Result<Boolean>
}
