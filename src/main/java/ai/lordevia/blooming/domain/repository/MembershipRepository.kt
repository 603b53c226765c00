/*
 * Payment contract covering membership charges, WeChat prepay ids, Alipay order strings,
 * membership checks and subscriptions, each returned as a Flow of ApiState.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.SubscribeResultModel
import kotlinx.coroutines.flow.Flow

interface MembershipRepository {

    /**
     * price, currency and type default to null yet sit before the required method and packageName,
     * so skipping them needs named arguments; subscribe has the same layout.
     */
    suspend fun charge(
        membershipId: Long,
        productId: String,
        transactionId: String,
        price: Double? = null,
        currency: String? = null,
        type: String? = null,
        method: String,
        packageName: String
    ): Flow<ApiState<Boolean>>

    suspend fun getWechatPrepayId(description: String, outTradeNo: String, totalAmount: Double): Flow<ApiState<Array<String>>>

    suspend fun getAlipayOrderString(amount: Double, outTradeNo: String): Flow<ApiState<String>>

    suspend fun checkMembership(transactionIdList: List<String>): Flow<ApiState<Boolean>>
    suspend fun subscribe(productId: String, transactionId: String, currency: String? = null, amount: Double? = null, eventFunnel: String? = null, packageName: String, method: String): Flow<ApiState<SubscribeResultModel>>
}
