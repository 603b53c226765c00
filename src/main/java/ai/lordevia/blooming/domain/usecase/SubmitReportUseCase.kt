/*
 * Checks a report's text and attachment list before passing them to
 * ContentFilter.checkContentAllowed. Each failed rule returns Result.failure with an
 * IllegalArgumentException, and in that case the filter is never called.
 */
package ai.lordevia.blooming.domain.usecase

import api.ContentFilter

class SubmitReportUseCase(private val reportRepository: ContentFilter) {
    suspend fun submitReport(
        content: String,
        attachments: List<String>
    ): Result<Boolean> {
        // Empty or whitespace-only text fails here, before the length rule is checked.
        if (content.isBlank()) {
            return Result.failure(IllegalArgumentException("신고 내용을 입력해주세요"))
        }

        // Text of 500 characters passes, and 501 fails.
        if (content.length > 500) {
            return Result.failure(IllegalArgumentException("신고 내용은 500자 이내로 입력해주세요"))
        }

        // Up to three attachments are allowed; a fourth fails.
        if (attachments.size > 3) {
            return Result.failure(IllegalArgumentException("이미지는 최대 3장까지 첨부 가능합니다"))
        }

        return reportRepository.checkContentAllowed(content, attachments)
    }
}
