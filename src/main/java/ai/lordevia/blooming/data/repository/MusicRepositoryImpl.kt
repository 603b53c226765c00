/*
 * Wraps MusicAPI behind MusicSearchService with two paths. searchMusic turns one search call into
 * a single-emission flow of success or error, run on the IO dispatcher. sortPlaylistTracks checks
 * each playlist track's playability in parallel and may rewrite its spotifyUri from the returned
 * catalog id.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.MusicAPI
import api.MusicSearchService
import app.mapper.toAlbumModel as toMusicSearchItemModel
import app.mapper.toPlayableTrack
import app.model.MusicModel
import app.model.MusicSearchItemModel
import app.model.PlayableTrack
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class MusicRepositoryImpl(private val api: MusicAPI) : MusicSearchService {
    override suspend fun sortPlaylistTracks(
        playlist: List<MusicModel>,
        storefront: String,
    ): List<MusicModel> =
        withContext(Dispatchers.IO) {
            coroutineScope {
                // Items are looked up concurrently, and awaitAll returns the results in the same
                // order as the input playlist.
                playlist.map { m -> async { resolvePlaylistItem(m, storefront) } }.awaitAll()
            }
        }

    override suspend fun searchMusic(
        text: String,
        storefront: String
    ): Flow<ApiResponse<List<MusicSearchItemModel>>> {
        return flow {
            try {
                val response = api.searchMusic(text, storefront)
                if (response.isSuccessful) {
                    // A null body or null data throws at these assertions; the catch below turns
                    // that into an ErrorResponse.
                    val data = response.body()!!.data
                    emit(ApiResponse.SuccessResponse(data!!.musics.map { it.toMusicSearchItemModel() }))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                // Any exception becomes an emitted error, so collectors see no thrown failure.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)
    }

    // Keeps the original track when it has no id or the playability lookup fails.
    private suspend fun resolvePlaylistItem(
        m: MusicModel,
        storefront: String,
    ): MusicModel {
        val id = m.id ?: return m
        val playable: PlayableTrack = try {
            val resp = api.getPlayable(id, storefront, "spotify")
            if (!resp.isSuccessful) return m
            resp.body()?.data?.toPlayableTrack()
        } catch (e: Exception) {
            null
        } ?: return m

        // For example, catalogId "abc" with spotifyUri "xyz" gives a copy with spotifyUri "abc". A
        // non-playable track gets spotifyUri set to an empty string. A matching or empty catalogId
        // leaves the track unchanged.
        return when {
            !playable.isPlayable -> m.applyStorefront("")
            playable.catalogId.isNullOrEmpty() -> m
            playable.catalogId != m.spotifyUri -> m.applyStorefront(playable.catalogId ?: "")
            else -> m
        }
    }

    /**
     * Returns a copy in which only spotifyUri changes, to the given value.
     */
    private fun MusicModel.applyStorefront(storefront: String) = copy(spotifyUri = storefront)
}
