/*
 * User account contract: profile read and update, push and device-token registration, reporting,
 * aliases, bans, friends, deletion, heartbeat and a password-guarded minor mode. Every call except
 * checkServerSpeed returns a Flow of ApiState; checkServerSpeed suspends and returns a bare
 * Boolean.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.HeartbeatModel
import ai.lordevia.blooming.domain.model.UserProfileModel
import kotlinx.coroutines.flow.Flow

interface UserRepository {

    suspend fun getUserProfile(): Flow<ApiState<UserProfileModel>>

    suspend fun updateUserProfile(
        userId: Long,
        name: String,
        profileImage: String,
        gender: String,
        country: String,
        birthDate: String
    ): Flow<ApiState<Boolean>>

    suspend fun addPush(): Flow<ApiState<Boolean>>

    suspend fun reportUser(
        userId: Long
    ): Flow<ApiState<Boolean>>

    suspend fun updateAlias(
        userId: Long,
        customName: String,
        userAlias: String
    ): Flow<ApiState<Boolean>>

    /**
     * isForeground and type are required, while todayDate defaults to null; the response is a
     * HeartbeatModel rather than a Boolean.
     */
    suspend fun heartbeat(
        isForeground: Boolean,
        type: String,
        todayDate: String? = null
    ): Flow<ApiState<HeartbeatModel>>

    suspend fun banUser(
        userId: Long,
        ban: Boolean
    ): Flow<ApiState<Boolean>>

    /**
     * verifyMinorModePassword, enableMinorMode and disableMinorMode each take only the password
     * and yield a Boolean inside ApiState.
     */
    suspend fun verifyMinorModePassword(
        password: String
    ): Flow<ApiState<Boolean>>
    suspend fun setDeviceToken(
        userId: Long,
        token: String
    ): Flow<ApiState<Boolean>>

    suspend fun checkServerSpeed(
        isChina: Boolean, version: String, tenant: String
    ): Boolean

    suspend fun setFriend(
        userIdList: List<Long>
    ): Flow<ApiState<Boolean>>

    suspend fun deleteUser(
        userId: Long
    ): Flow<ApiState<Boolean>>

    suspend fun enableMinorMode(
        password: String
    ): Flow<ApiState<Boolean>>

    suspend fun disableMinorMode(
        password: String
    ): Flow<ApiState<Boolean>>
}
