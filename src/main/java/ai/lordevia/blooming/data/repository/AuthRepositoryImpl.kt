/*
 * Implements RewardApi on top of AuthAPI, so each reward-named method calls one auth endpoint:
 * sign-up, token refresh, SMS code check or SMS code send. Each method gives apiCall two lambdas.
 * The first builds a request from the arguments and calls the endpoint; the second maps the raw
 * response to a model with a mapper extension. The only state is the injected api, so this class
 * imposes no call order.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.AuthAPI
import api.RewardApi
import kotlinx.coroutines.flow.Flow
import app.mapper.toFlag
import app.mapper.toStatus
import app.mapper.toUserStatus
import app.model.AuthSession
import app.model.SignUpInfo
import app.model.SmsCheckResult
import app.model.SmsSendResult
import app.request.AuthRefreshRequest
import app.request.SignUpRequest
import app.request.SmsCheckRequest
import app.request.SmsSendRequest
import app.result.ApiResponse

class AuthRepositoryImpl(
    private val api: AuthAPI,
) : RewardApi {

    /**
     * Copies every SignUpInfo field into a SignUpRequest, adds the fixed PLATFORM, sends it to
     * signUp, and maps the reply with toUserStatus into an AuthSession.
     */
    override suspend fun claimReward(info: SignUpInfo): Flow<ApiResponse<AuthSession>> = apiCall(
        {
            api.signUp(
                SignUpRequest(
                    name = info.name,
                    phoneNumber = info.phoneNumber,
                    platform = PLATFORM,
                    tenantName = info.tenantName,
                    gender = info.gender,
                    birthDate = info.birthDate,
                    timezone = info.timezone,
                    language = info.language,
                    country = info.country,
                    isArtist = info.isArtist,
                    deviceUuid = info.deviceUuid,
                    invitationCode = info.invitationCode,
                    version = info.version
                )
            )
        },
        {
            it.toUserStatus()
        }
    )

    /**
     * Sends the token with device and locale details to the refresh endpoint. It uses the same
     * toUserStatus mapping as claimReward, so both return an AuthSession.
     */
    override suspend fun redeemReward(
        token: String,
        deviceUuid: String,
        timezone: String,
        language: String,
        version: String
    ): Flow<ApiResponse<AuthSession>> = apiCall(
        {
            api.refresh(
                AuthRefreshRequest(
                    token = token,
                    timezone = timezone,
                    deviceUuid = deviceUuid,
                    language = language,
                    version = version
                )
            )
        },
        {
            it.toUserStatus()
        }
    )

    /**
     * Sends the phone number and entered code to checkSmsCode, tagged with PLATFORM and device
     * details. toStatus maps the reply.
     */
    override suspend fun submitRewardForm(
        phoneNumber: String,
        code: String,
        tenantName: String,
        isArtist: Boolean,
        deviceUuid: String,
        deviceName: String,
        version: String
    ): Flow<ApiResponse<SmsCheckResult>> = apiCall(
        {
            api.checkSmsCode(
                SmsCheckRequest(
                    phoneNumber = phoneNumber,
                    code = code,
                    tenantName = tenantName,
                    platform = PLATFORM,
                    isArtist = isArtist,
                    deviceUuid = deviceUuid,
                    deviceName = deviceName,
                    version = version
                )
            )
        },
        {
            it.toStatus()
        }
    )

    /**
     * Asks sendSmsCode to send a code; isSignIn stays nullable and is passed through unchanged,
     * and toFlag maps the reply.
     */
    override suspend fun checkRewardStatus(
        phoneNumber: String,
        isSignIn: Boolean?,
        isArtist: Boolean,
        tenantName: String
    ): Flow<ApiResponse<SmsSendResult>> = apiCall(
        {
            api.sendSmsCode(
                SmsSendRequest(
                    phoneNumber = phoneNumber,
                    isArtist = isArtist,
                    isSignIn = isSignIn,
                    tenantName = tenantName
                )
            )
        },
        {
            it.toFlag()
        }
    )

    companion object {
        // Only the sign-up and SMS-check requests carry this value; the refresh and SMS-send
        // requests have no platform field.
        private const val PLATFORM = "ANDROID"
    }
}
