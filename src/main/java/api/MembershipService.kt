/*
 * Membership and purchase calls, each a suspend function returning a Flow of ApiResponse for the
 * caller to collect. Reads list suggestions, owned memberships, details and a purchase ledger;
 * writes create, renew and cancel memberships, and two calls fetch payment strings.
 */
package api

import app.model.MembershipDetailModel
import app.model.MembershipSuggestionModel
import app.model.MyMembership
import app.model.PurchaseLedgerItem
import app.model.SubscribeResult
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface MembershipService {
    suspend fun getMembershipSuggestions(): Flow<ApiResponse<List<MembershipSuggestionModel>>>
    suspend fun getMyMemberships(): Flow<ApiResponse<List<MyMembership>>>
    suspend fun getMembershipDetail(id: Long): Flow<ApiResponse<MembershipDetailModel>>
    suspend fun getAlipayOrderString(amount: Double, subject: String): Flow<ApiResponse<String>>
    suspend fun getPurchaseLedger(id: Long): Flow<ApiResponse<List<PurchaseLedgerItem>>>
    /**
     * Cancellation takes String ids, while the other calls here identify items by Long.
     */
    suspend fun cancelSubscriptions(ids: List<String>): Flow<ApiResponse<Boolean>>
    /**
     * price is nullable but currency is not, and the result is a SubscribeResult rather than a
     * Boolean.
     */
    suspend fun createMembershipOrder(productId: String, productName: String, currency: String, price: Double?, paymentMethod: String, platform: String, channel: String, quantity: Int): Flow<ApiResponse<SubscribeResult>>
    /**
     * Unlike createMembershipOrder, currency and paymentMethod are nullable and no quantity is
     * passed.
     */
    suspend fun renewMembership(id: Long, productId: String, productName: String, price: Double?, currency: String?, paymentMethod: String?, platform: String, channel: String): Flow<ApiResponse<Boolean>>
    /**
     * Payment parameters come back as an Array of String.
     */
    suspend fun getPaymentParams(productId: String, paymentMethod: String, amount: Double): Flow<ApiResponse<Array<String>>>
}
