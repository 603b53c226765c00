/*
 * Translates text through UtilRepository: invoke sends one string, and bulk sends a list of
 * Long-keyed strings in a single call.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.UtilRepository

class TranslateTextUseCase(
    val repository: UtilRepository
) {
    suspend operator fun invoke(text: String) = repository.translateText(text)
    suspend fun bulk(textList: List<Pair<Long, String>>) = repository.translateTextBulk(textList)
}
