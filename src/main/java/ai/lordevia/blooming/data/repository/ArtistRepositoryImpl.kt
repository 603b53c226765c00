/*
 * Wraps each ArtistAPI call in a cold Flow that runs the request on the IO dispatcher when
 * collected and emits exactly one ApiResponse. On a successful reply with usable data it emits a
 * SuccessResponse holding the mapped result. On a server rejection it emits an ErrorResponse with
 * the error text and HTTP code. On a thrown exception it emits an ErrorResponse with only the
 * exception message. The repository keeps no state of its own, so calls need no particular order.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ArtistAPI
import api.MemoryApi
import app.mapper.toProfile
import app.model.ArtistContentModel
import app.model.ContentItem
import app.model.MemoryModel
import app.model.MemoryPageModel
import app.request.UpdateMemoryRequest
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Implements MemoryApi by delegating every operation to the injected ArtistAPI.
 */
class ArtistRepositoryImpl(
    private val api: ArtistAPI,
) : MemoryApi {
    override suspend fun saveMemory(
        id: Long,
        content: String,
        privacy: String
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateMemory(id, UpdateMemoryRequest(content, privacy))
            if (response.isSuccessful) {
                // A 2xx reply whose body, data or success flag is null still yields
                // SuccessResponse(false), so callers must read the Boolean rather than rely on the
                // response type alone.
                val success = response.body()?.data?.success ?: false
                emit(ApiResponse.SuccessResponse(success))
            } else {
                // For a non-2xx reply the error body text is used if present, so a 404 with an
                // empty error body gives ErrorResponse("Unknown error", 404).
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
            }
        } catch (e: Exception) {
            // A thrown failure, such as a network error, reaches here before any HTTP code exists,
            // so no status code is passed.
            emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun deleteMemory(
        id: Long,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.deleteMemory(id)
            if (response.isSuccessful) {
                // Same rule as saveMemory: a missing success flag in a 2xx reply becomes false,
                // not an error.
                val success = response.body()?.data?.success ?: false
                emit(ApiResponse.SuccessResponse(success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getArtistContentById(
        artistId: Long,
        type: String
    ): Flow<ApiResponse<ArtistContentModel>> = flow {
        try {
            val response = api.getArtistContentById(artistId, type)
            if (response.isSuccessful) {
                val data = response.body()?.data
                if (data != null) {
                    // Each content entry is converted with toProfile, and total is copied from
                    // numTotalContents as sent rather than computed from items.size.
                    val items = data.contents.map { it.toProfile() }
                    val total = data.numTotalContents
                    emit(ApiResponse.SuccessResponse(ArtistContentModel(items, total)))
                } else {
                    // A 2xx reply without data is treated as an error, preferring the server's own
                    // message over "Empty response".
                    emit(ApiResponse.ErrorResponse(response.body()?.message ?: "Empty response", response.code()))
                }
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getArtistContentDetail(
        artistId: Long,
        contentId: Long
    ): Flow<ApiResponse<ContentItem>> = flow {
        try {
            val response = api.getArtistContentDetail(artistId, contentId)
            val data = response.body()?.data?.item
            // Success and a non-null item are checked together, so a 2xx reply lacking the item
            // falls to the error branch.
            if (response.isSuccessful && data != null) {
                emit(ApiResponse.SuccessResponse(data.toProfile()))
            } else {
                // Message precedence is error body, then the body's message, then "Empty
                // response"; for a 2xx reply the error body is null, so the body's message is
                // used.
                val message = response.errorBody()?.string() ?: response.body()?.message ?: "Empty response"
                emit(ApiResponse.ErrorResponse(message, response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getMemories(
        sort: String,
        search: String?,
        lastId: Long?,
        lastTimestamp: String?,
        lastSignificance: Double?
    ): Flow<ApiResponse<MemoryPageModel>> = flow {
        try {
            // The sort, search and cursor values from the caller are passed through unchanged.
            val response = api.getMemories(sort, search, lastId, lastTimestamp, lastSignificance)
            if (response.isSuccessful) {
                val data = response.body()?.data
                if (data != null) {
                    // Null counts become 0 and a null memory list becomes empty, so a reply with
                    // total null and memories null yields total 0 and no items. Null text fields
                    // become empty strings, while significance and the timestamps are passed as
                    // they are.
                    emit(
                        ApiResponse.SuccessResponse(
                            MemoryPageModel(
                                total = data.total ?: 0,
                                publicCount = data.publicCount ?: 0,
                                privateCount = data.privateCount ?: 0,
                                memories = data.memories.orEmpty().map { item ->
                                    MemoryModel(
                                        id = item.id,
                                        content = item.content.orEmpty(),
                                        memoryType = item.memoryType.orEmpty(),
                                        significance = item.significance,
                                        createdAt = item.createdAt,
                                        updatedAt = item.updatedAt,
                                        privacy = item.privacy.orEmpty(),
                                    )
                                },
                            )
                        )
                    )
                } else {
                    // Unlike getArtistContentById, the server's message is not consulted when data
                    // is missing.
                    emit(ApiResponse.ErrorResponse("Empty response", response.code()))
                }
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "Unknown error", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: "Exception occurred"))
        }
    }.flowOn(Dispatchers.IO)
}
