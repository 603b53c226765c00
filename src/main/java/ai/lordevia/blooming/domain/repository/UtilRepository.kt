/*
 * Helper contract for translation, media upload URLs, version and text checks, an Apple Music
 * token and audio data, each wrapped in a Flow of ApiState.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.UpdateType
import java.io.File
import kotlinx.coroutines.flow.Flow

interface UtilRepository {

    suspend fun translateText(
        text: String,
    ): Flow<ApiState<String>>

    /**
     * Takes and returns text paired with a Long key, rather than bare strings.
     */
    suspend fun translateTextBulk(
        textItemList: List<Pair<Long, String>>
    ): Flow<ApiState<List<Pair<Long, String>>>>

    suspend fun getMediaUrl(
        image: String,
        type: String?,
        isSafeCheck: Boolean
    ): Flow<ApiState<String>>

    /**
     * Overload of getMediaUrl that takes a File instead of a String; the argument type selects
     * which one runs.
     */
    suspend fun getMediaUrl(
        imageFile: File,
        type: String?,
        isSafeCheck: Boolean
    ): Flow<ApiState<String>>

    suspend fun checkVersion(
        version: String,
        tenant: String
    ): Flow<ApiState<UpdateType>>

    suspend fun checkText(
        text: String,
        language: String
    ): Flow<ApiState<Boolean>>

    suspend fun getAppleMusicToken():Flow<ApiState<String>>

    suspend fun getAudioData(
        audio: String,
        type: String
    ):Flow<ApiState<Pair<Long, String>>>
}
