/*
 * Declares four reward calls that take form, receiver and sign-up data. They return SMS check or
 * send results or an AuthSession.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.AuthSession
import app.model.SignUpInfo
import app.model.SmsCheckResult
import app.model.SmsSendResult
import app.result.ApiResponse

interface RewardApi {
    /**
     * Submits the reward form and answers with an SmsCheckResult.
     */
    suspend fun submitRewardForm(name: String, address: String, addressDetail: String, userTypes: Boolean, email: String, userType: String, aiGenerate: String): Flow<ApiResponse<SmsCheckResult>>
    suspend fun redeemReward(phoneNumber: String, receiverName: String, receiverPhone: String, receiverAddress: String, receiverCode: String): Flow<ApiResponse<AuthSession>>
    /**
     * Takes the whole SignUpInfo and returns an AuthSession, as redeemReward does.
     */
    suspend fun claimReward(signUpInfo: SignUpInfo): Flow<ApiResponse<AuthSession>>
    /**
     * receiverCode is an optional Boolean here but a String in redeemReward.
     */
    suspend fun checkRewardStatus(phoneNumber: String, receiverCode: Boolean?, artistId: Boolean, receiverName: String): Flow<ApiResponse<SmsSendResult>>
}
