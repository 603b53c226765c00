/*
 * Wraps two Retrofit playlist calls in cold flows that run on Dispatchers.IO and report success or
 * error as an ApiResponse. Network failures and null payloads are turned into ErrorResponse
 * instead of being thrown to the collector.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.PlayListAPI
import api.PlaylistService
import app.mapper.toTrackModel
import app.model.MusicModel
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PlayListRepositoryImpl(private val api: PlayListAPI) : PlaylistService {

    override suspend fun getPlayList(playListId: Long): Flow<ApiResponse<List<MusicModel>>> =
        flow<ApiResponse<List<MusicModel>>> {
            try {
                val response = api.getPlayList(playListId)
                // A successful response with a null body or null data throws at the !! below; the
                // catch then emits an ErrorResponse built from that exception's message.
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data!!.musics.map { it.toTrackModel() }
                        )
                    )
                } else {
                    // Unlike deleteMusic, no HTTP status code is passed on, and a null error body
                    // throws here and ends up in the catch.
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                // An exception with no message becomes an empty error text.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun deleteMusic(playListId: Long, musicId: Long): Flow<ApiResponse<Boolean>> =
        flow<ApiResponse<Boolean>> {
            try {
                val response = api.deleteMusic(playListId, musicId)
                val success = response.body()?.data
                // Both conditions are required, so a 200 with no data still takes the error
                // branch, with empty text and code 200.
                if (response.isSuccessful && success != null) {
                    emit(ApiResponse.SuccessResponse(success.success))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)
}
