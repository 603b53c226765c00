/*
 * Most members pass their flow through state(), which turns each ApiResponse emission into an
 * ApiState. An ErrorResponse becomes Error, and anything else becomes Success with the data cast
 * to the expected type. checkVersion converts by enum name instead of by cast, and getAudioData
 * makes no call at all. The only state is the MediaApi.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.UpdateType
import ai.lordevia.blooming.domain.repository.UtilRepository
import api.MediaApi
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.BuildConfig
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The domain UtilRepository over UtilRepositoryImpl (built as api.MediaApi): each member delegates
 * to the matching MediaApi call and turns its ApiResponse into an ApiState.
 */
class UtilRepositoryAdapter(private val media: MediaApi) : UtilRepository {

    override suspend fun translateText(text: String): Flow<ApiState<String>> = media.translateText(text).state()

    override suspend fun translateTextBulk(textItemList: List<Pair<Long, String>>): Flow<ApiState<List<Pair<Long, String>>>> =
        media.updateMediaList(textItemList).state()

    /**
     * A null type is sent as an empty string.
     */
    override suspend fun getMediaUrl(image: String, type: String?, isSafeCheck: Boolean): Flow<ApiState<String>> =
        media.getMediaUrl(image, type.orEmpty(), isSafeCheck).state()

    /**
     * This overload uploads the file itself, and a null type is sent as an empty string.
     */
    override suspend fun getMediaUrl(imageFile: File, type: String?, isSafeCheck: Boolean): Flow<ApiState<String>> =
        media.uploadMedia(imageFile, type.orEmpty(), isSafeCheck).state()

    /**
     * BuildConfig.IS_ARTIST is sent with the version and tenant. The server's update type is
     * matched to UpdateType by constant name, so valueOf throws if the names differ.
     */
    override suspend fun checkVersion(version: String, tenant: String): Flow<ApiState<UpdateType>> =
        media.getMediaDetails(version, tenant, BuildConfig.IS_ARTIST)
            .map { r -> r.toState { UpdateType.valueOf(it.updateType.name) } }

    override suspend fun checkText(text: String, language: String): Flow<ApiState<Boolean>> = media.checkMediaAccess(text, language).state()

    override suspend fun getAppleMusicToken(): Flow<ApiState<String>> = media.getAppleMusicToken().state()

    /** MediaApi has no audio-data call, so this reports an error rather than inventing a result. */
    override suspend fun getAudioData(audio: String, type: String): Flow<ApiState<Pair<Long, String>>> =
        flowOf(ApiState.Error("getAudioData: no server call for audio data"))

    /**
     * An error without a message or code gives an empty message and code 500. A success with null
     * data still gives Success, holding null cast to R.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T, R> ApiResponse<T>.toState(convert: (T) -> R): ApiState<R> = when (this) {
        is ApiResponse.ErrorResponse -> ApiState.Error(message.orEmpty(), code ?: 500)
        else -> data?.let { ApiState.Success(convert(it)) } ?: ApiState.Success(null as R)
    }

    /**
     * The cast to R is unchecked, so a wrong type fails only where the caller reads the value, not
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T, R> Flow<ApiResponse<T>>.state(): Flow<ApiState<R>> = map { r -> r.toState { it as R } }
}
