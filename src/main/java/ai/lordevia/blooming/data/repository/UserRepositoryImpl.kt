/*
 * Implements ArtistApi on top of the UserAPI service, turning each call into a cold Flow of
 * ApiResponse that runs only when collected and does its work on Dispatchers.IO. Most methods
 * share one path: call the endpoint, emit SuccessResponse with a mapped body on a successful
 * status, emit ErrorResponse with error text otherwise, and catch any exception into an
 * ErrorResponse with its message. A few hand that path to the shared apiCall helper with a private
 * mapping function. One sends a raw OkHttp GET and returns a Boolean, and the heartbeat first
 * checks a token stored in PreferenceStore.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.UserAPI
import api.ArtistApi
import app.dto.ArtistMeResponse
import app.dto.HeartbeatResponse
import app.dto.MomentArtistsResponse
import app.dto.SuccessResponse
import app.mapper.toBanner
import app.mapper.toEntity
import app.mapper.toOptions
import app.model.ArtistGreeting
import app.model.ArtistMe
import app.model.ArtistProfileModel
import app.model.ArtistSearchResultModel
import app.model.CallArtistModel
import app.model.HeartLevel
import app.model.Heartbeat
import app.model.MomentArtist
import app.model.UserProfileModel
import ai.lordevia.blooming.data.retrofit.request.PhoneTokenRequest as DeviceTokenRequest
import app.request.MinorModePasswordRequest
import app.request.UpdateAliasRequest
import app.request.UpdateArtistGreetingsRequest
import app.request.UpdateUserProfileRequest
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PreferenceStore

/**
 * Keeps no mutable state, and each call builds a fresh request, so calls can come in any order.
 * The one exception is the heartbeat, which needs USER_TOKEN stored first to reach the server;
 * pref is read only there and okHttpClient is used only by setArtistNotification.
 */
class UserRepositoryImpl(
    val api: UserAPI,
    private val pref: PreferenceStore,
    private val okHttpClient: OkHttpClient
) : ArtistApi {
    /**
     * Wraps the token in DeviceTokenRequest and sends it with setPhoneToken for this user. On
     * success the emitted value is the server's success flag, so a successful status can still
     * yield SuccessResponse(false).
     */
    override suspend fun updateArtistStatus(userId: Long, token: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val request = DeviceTokenRequest(token = token)
            val response = api.setPhoneToken(userId, request)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                // Only the raw error body text is kept here, with no HTTP code attached. The body
                // is read with !!, so a failure with no error body throws and is reported by the
                // catch below instead.
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            // Every exception ends here, whether from the network, from parsing or from the !!
            // checks. A null message becomes an empty string, so callers cannot rely on the error
            // text being non-empty.
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends each ArtistGreeting's code and value, in list order, as bioText through
     * updateArtistGreetings, and an empty list sends an empty bioText. Status handling belongs to
     * apiCall, and toSuccessFlag reduces the response to its success field.
     */
    override suspend fun followArtists(
        userId: Long,
        greetings: List<ArtistGreeting>
    ): Flow<ApiResponse<Boolean>> = apiCall(
        request = {
            api.updateArtistGreetings(
                userId,
                UpdateArtistGreetingsRequest(
                    bioText = greetings.map { g ->
                        UpdateArtistGreetingsRequest.Greeting(code = g.code, value = g.value)
                    }
                )
            )
        },
        map = ::toSuccessFlag
    )

    /**
     * Sends the password to disableMinorMode. A failed status emits both the code and a message of
     * the form code:body; for example, 401 with body denied gives "401:denied" and code 401, and a
     * missing error body gives "401:".
     */
    override suspend fun unfollowArtist(password: String): Flow<ApiResponse<Boolean>> =
        flow<ApiResponse<Boolean>> {
            try {
                val response = api.disableMinorMode(MinorModePasswordRequest(password))
                if (response.isSuccessful) {
                    emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            "${response.code()}:${response.errorBody()?.string().orEmpty()}",
                            code = response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Passes all five arguments unchanged into a single UpdateUserProfileRequest for
     * updateUserProfile, with no validation or trimming here.
     */
    override suspend fun updateArtistProfile(
        userId: Long,
        name: String,
        profileImage: String,
        gender: String,
        country: String,
        birthDate: String
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateUserProfile(
                userId,
                UpdateUserProfileRequest(
                    name = name,
                    profileImage = profileImage,
                    gender = gender,
                    country = country,
                    birthDate = birthDate
                )
            )
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the password to verifyMinorModePassword, with the same code:body error format as
     * unfollowArtist. Callers must handle both a successful status carrying success false and a
     * failed status.
     */
    override suspend fun blockArtist(password: String): Flow<ApiResponse<Boolean>> =
        flow<ApiResponse<Boolean>> {
            try {
                val response = api.verifyMinorModePassword(MinorModePasswordRequest(password))
                if (response.isSuccessful) {
                    emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            "${response.code()}:${response.errorBody()?.string().orEmpty()}",
                            code = response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * All work, including any emitting, happens inside updateArtistProfileSuspend. This block has
     * no try/catch of its own, so an exception from that helper reaches the collector rather than
     * becoming an ErrorResponse.
     */
    override suspend fun updateArtistSettings(
        userId: Long,
        profile: ArtistProfileModel
    ): Flow<ApiResponse<Boolean>> = flow {
        updateArtistProfileSuspend(this@UserRepositoryImpl, profile, userId)
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the password to enableMinorMode and otherwise matches blockArtist and unfollowArtist,
     * so a change to the error format should be made in all three.
     */
    override suspend fun reportArtist(password: String): Flow<ApiResponse<Boolean>> =
        flow<ApiResponse<Boolean>> {
            try {
                val response = api.enableMinorMode(MinorModePasswordRequest(password))
                if (response.isSuccessful) {
                    emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            "${response.code()}:${response.errorBody()?.string().orEmpty()}",
                            code = response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    // Returns whether the server answered the version check request successfully.
    override suspend fun setArtistNotification(
        isChina: Boolean,
        version: String,
        tenant: String
    ): Boolean {
        // Any exception, including network failure or a bad URL, is reported as false. So false
        // does not distinguish "server said no" from "request never completed".
        // The bloomingtalk.server setting stands for the international host; no China host runs here.
        if (isChina && System.getProperty("bloomingtalk.server") != null) return false
        // The system property, when set, overrides the host for both cases. Because the check
        // above already returned for China when it is set, here it only replaces the non-China
        // host.
        val isSuccess: Boolean = try {
            val baseUrl = System.getProperty("bloomingtalk.server") ?: if (isChina) "https://api-cn.app.example" else "https://api.app.example"
            // Version and tenant are inserted into the query as given, and os is fixed to ANDROID.
            // For example, version 1.2.0 and tenant main give
            // version=1.2.0&tenant_name=main&os=ANDROID.
            val request = Request.Builder()
                .url("$baseUrl/api/utils/version/check?version=$version&tenant_name=$tenant&os=ANDROID")
                .get()
                .build()
            // execute() is synchronous, so it runs on Dispatchers.IO rather than the caller's
            // dispatcher. use closes the response, so only the status is read and the body
            // is discarded.
            withContext(Dispatchers.IO) { okHttpClient.newCall(request).execute().use { it.isSuccessful } }
        } catch (e: Exception) {
            false
        }
        return isSuccess
    }

    /**
     * Sends the heartbeat and copies the reply into Heartbeat. Two checks run before any network
     * call, in this order: an empty or missing USER_TOKEN, then isForeground false. So a call with
     * no token from the background reports the empty message, not "Not in foreground".
     */
    override suspend fun updateArtistFlag(
        isForeground: Boolean,
        type: String,
        todayDate: String
    ): Flow<ApiResponse<Heartbeat>> = flow {
        // This check sits outside the try, so an exception from the preference store reaches the
        // collector instead of becoming an ErrorResponse.
        if (pref.getStringOrNull("USER_TOKEN").isNullOrEmpty()) {
            emit(ApiResponse.ErrorResponse(""))
            return@flow
        }

        try {
            if (!isForeground) {
                emit(ApiResponse.ErrorResponse("Not in foreground"))
                return@flow
            }

            // An empty type is replaced by null before the call, while todayDate is passed as
            // given.
            val response = api.heartbeat(type.takeIf { it.isNotEmpty() }, todayDate)
            if (response.isSuccessful) {
                // Copies five fields one by one, so a new field in HeartbeatResponse is not
                // carried into Heartbeat unless it is added here.
                val data: HeartbeatResponse = response.body()!!.data!!
                val heartbeat = Heartbeat(
                    todayUsedTime = data.todayUsedTime,
                    minorMode = data.minorMode,
                    sessionId = data.sessionId,
                    heartbeat = data.heartbeat,
                    userId = data.userId
                )
                emit(ApiResponse.SuccessResponse(heartbeat))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends customName and userAlias through updateAlias; either may be null and is passed into
     * UpdateAliasRequest unchanged.
     */
    override suspend fun submitArtistFeedback(
        userId: Long,
        customName: String?,
        userAlias: String?
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val request = UpdateAliasRequest(
                customName = customName,
                userAlias = userAlias
            )
            val response = api.updateAlias(userId, request)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Failures carry the HTTP code along with a code:body message, like the password calls, so a
     * caller can branch on the code instead of parsing text.
     */
    override suspend fun deleteUser(userId: Long): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.deleteUser(userId)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        "${response.code()}:${response.errorBody()?.string().orEmpty()}",
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Delegates to apiCall with toArtistMe, whose result can be null. How a null mapping is
     * reported is decided inside apiCall.
     */
    override suspend fun getArtistMe(userId: Long): Flow<ApiResponse<ArtistMe>> =
        apiCall(
            request = { api.getArtistMe(userId) },
            map = ::toArtistMe
        )

    /**
     * Converts the payload with toEntity. An exception thrown inside that mapping is caught below
     * and emitted as ErrorResponse.
     */
    override suspend fun getArtistProfile(userId: Long): Flow<ApiResponse<ArtistProfileModel>> =
        flow {
            try {
                val response = api.getArtistProfile(userId)
                if (response.isSuccessful) {
                    val profile = response.body()!!.data!!.toEntity()
                    emit(ApiResponse.SuccessResponse(profile))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getCallArtists(): Flow<ApiResponse<List<CallArtistModel>>> = flow {
        try {
            val response = api.getCallArtists()
            if (response.isSuccessful) {
                // Here a null body, data or artists list yields SuccessResponse with an empty list
                // rather than an error. Missing fields get defaults: name becomes empty, useVoice
                // and useVideoCall false, remainCallSec and callSeconds 0, membershipId 0L. Heart
                // stays null without heartSummary, but a present summary with a null level or
                // point gets 0 for it.
                val artists = response.body()?.data?.artists.orEmpty().map { artist ->
                    CallArtistModel(
                        id = artist.id,
                        name = artist.name.orEmpty(),
                        originName = artist.originName,
                        channelName = artist.channelName,
                        coverImage = artist.coverImage,
                        profileImage = artist.profileImage,
                        subscriptionImage = artist.subscriptionImage,
                        useVideoCall = artist.useVideoCall == true,
                        preCallImage = artist.preCallImage,
                        productName = artist.productName,
                        useVoice = artist.useVoice ?: false,
                        remainCallSec = artist.remainCallSec ?: 0,
                        callSeconds = artist.callSeconds ?: 0,
                        membershipId = artist.membership?.id ?: 0L,
                        membershipStatus = artist.membership?.status,
                        heart = artist.heartSummary?.let { heart ->
                            CallArtistModel.Heart(
                                level = heart.level ?: 0,
                                point = heart.point ?: 0
                            )
                        },
                        bioTexts = artist.bioTexts.map { bio ->
                            CallArtistModel.BioText(
                                code = bio.code,
                                value = bio.value
                            )
                        }
                    )
                }
                emit(ApiResponse.SuccessResponse(artists))
            } else {
                // A null error body becomes an empty message while the HTTP code is still kept.
                emit(ApiResponse.ErrorResponse(message = response.errorBody()?.string().orEmpty(), code = response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Maps the payload to HeartLevel with id, level and point. A successful status with no data
     * throws at !! and is emitted as ErrorResponse by the catch.
     */
    override suspend fun getHeartLevel(artistId: Long): Flow<ApiResponse<HeartLevel>> = flow {
        try {
            val response = api.getHeartLevel(artistId)
            if (response.isSuccessful) {
                val data = response.body()!!.data!!
                emit(
                    ApiResponse.SuccessResponse(
                        HeartLevel(
                            id = data.id,
                            level = data.level,
                            point = data.point
                        )
                    )
                )
            } else {
                emit(ApiResponse.ErrorResponse(message = response.errorBody()?.string().orEmpty(), code = response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Takes the same apiCall route as getArtistMe, using toMomentArtists to turn the response into
     * a nullable list.
     */
    override suspend fun getMomentArtists(): Flow<ApiResponse<List<MomentArtist>>> =
        apiCall(
            request = { api.getMomentArtists() },
            map = ::toMomentArtists
        )

    /**
     * Takes no user id argument, reads the nested user object and copies seven fields into
     * UserProfileModel. A missing body or data throws at !! and is reported through the catch.
     */
    override suspend fun getUserProfile(): Flow<ApiResponse<UserProfileModel>> = flow {
        try {
            val response = api.getUserProfile()
            if (response.isSuccessful) {
                val user = response.body()!!.data!!.user
                val profile = UserProfileModel(
                    id = user.id,
                    name = user.name,
                    phoneNumber = user.phoneNumber,
                    profileImage = user.profileImage,
                    birthDate = user.birthDate,
                    gender = user.gender,
                    country = user.country
                )
                emit(ApiResponse.SuccessResponse(profile))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Passes text unchanged, including an empty string. As in getCallArtists, a null body, data or
     * list gives an empty success list, and a null name becomes an empty string.
     */
    override suspend fun searchArtists(text: String): Flow<ApiResponse<List<ArtistSearchResultModel>>> = flow {
        try {
            val response = api.searchArtists(text)
            if (response.isSuccessful) {
                val artists = response.body()?.data?.artists.orEmpty().map { artist ->
                    ArtistSearchResultModel(
                        id = artist.id,
                        name = artist.name.orEmpty(),
                        originName = artist.originName,
                        profileImage = artist.profileImage,
                        groupName = artist.groupName,
                        productName = artist.productName
                    )
                }
                emit(ApiResponse.SuccessResponse(artists))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()?.string().orEmpty(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Used only as apiCall's mapper for getArtistMe; the nullable result comes straight from
     * toBanner.
     */
    private fun toArtistMe(response: ArtistMeResponse): ArtistMe? = response.toBanner()

    /**
     * Used only as apiCall's mapper for getMomentArtists; it returns whatever toOptions produces,
     * including null.
     */
    private fun toMomentArtists(response: MomentArtistsResponse): List<MomentArtist>? =
        response.toOptions()

    /**
     * Used by followArtists to reduce the reply to its flag, so a server answer with success false
     * maps to false rather than throwing.
     */
    private fun toSuccessFlag(response: SuccessResponse): Boolean = response.success
}
