/*
 * Reads a playlist by Long id and removes a track by playlist and music id.
 */
package api

import app.model.MusicModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface PlaylistService {
    suspend fun getPlayList(id: Long): Flow<ApiResponse<List<MusicModel>>>
    suspend fun deleteMusic(id: Long, musicId: Long): Flow<ApiResponse<Boolean>>
}
