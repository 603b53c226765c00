/*
 * Declares the membership endpoints: listing, suggestions and detail, a store check, subscribe and
 * charge, a purchase ledger, and two payment-order lookups. Most calls return the BaseResponse
 * envelope. getWechatPrepayId and getAlipayOrderString are parsed directly into their own response
 * types, so callers read those bodies without unwrapping.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import ai.lordevia.blooming.data.retrofit.response.AlipayOrderStringResponse
import app.dto.MembershipDetailResponse
import app.dto.MembershipSuggestionResponse
import app.dto.MyMembershipsResponse
import app.dto.PurchaseLedgerResponse
import app.dto.SuccessResponse
import app.dto.WechatPrepayResponse
import app.request.ChargeRequest
import app.request.CheckMembershipRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MembershipAPI {
    @GET("api/memberships")
    suspend fun getMyMemberships(): Response<BaseResponse<MyMembershipsResponse>>

    @GET("api/memberships/suggestion")
    suspend fun getMembershipSuggestions(): Response<BaseResponse<MembershipSuggestionResponse>>

    @GET("api/memberships/{membership_id}")
    suspend fun getMembershipDetail(
        @Path("membership_id") membershipId: Long
    ): Response<BaseResponse<MembershipDetailResponse>>

    @POST("api/memberships/store-check")
    suspend fun checkMembership(
        @Body body: CheckMembershipRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Each query value is converted with toString, so a totalAmount of 9.9 goes out as
     * total_amount=9.9 and 10.0 as total_amount=10.0. When currency is omitted, Kotlin fills in
     * CNY. The X-No-Gateway-Retry header is sent with a fixed value on every request from this
     * method, as it is for getAlipayOrderString.
     */
    @GET("api/memberships/wechat/prepay")
    @Headers("X-No-Gateway-Retry: true")
    suspend fun getWechatPrepayId(
        @Query("description") description: String,
        @Query("out_trade_no") outTradeNo: String,
        @Query("total_amount") totalAmount: Double,
        @Query("currency") currency: String = "CNY"
    ): Response<WechatPrepayResponse>

    @POST("api/memberships/subscribe")
    suspend fun subscribe(
        @Body body: ChargeRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * subscribe and charge take the same ChargeRequest body, and charge also puts the membership
     * id in the path.
     */
    @POST("api/memberships/{membership_id}/charge")
    suspend fun charge(
        @Path("membership_id") membershipId: Long,
        @Body body: ChargeRequest
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/memberships/alipay/order-str")
    @Headers("X-No-Gateway-Retry: true")
    suspend fun getAlipayOrderString(
        @Query("amount") amount: Double,
        @Query("out_trade_no") outTradeNo: String,
    ): Response<AlipayOrderStringResponse>

    @GET("api/memberships/{membership_id}/purchase-ledger")
    suspend fun getPurchaseLedger(
        @Path("membership_id") membershipId: Long,
    ): Response<BaseResponse<PurchaseLedgerResponse>>
}
