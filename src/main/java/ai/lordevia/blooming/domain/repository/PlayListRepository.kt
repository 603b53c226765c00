/*
 * Loads the music list for a playlist id, delivered as a Flow of ApiState.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.MusicModel
import kotlinx.coroutines.flow.Flow

interface PlayListRepository {
    suspend fun getPlayList(playListId: Long): Flow<ApiState<List<MusicModel>>>
}
