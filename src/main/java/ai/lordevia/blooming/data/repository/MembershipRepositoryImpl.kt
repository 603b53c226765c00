/*
 * Implements MembershipService on top of MembershipAPI, turning each HTTP call into a Flow that
 * delivers results as ApiResponse values. Most methods follow one pattern: call the API inside a
 * try, check isSuccessful, map the response DTOs into app models, and emit a SuccessResponse, or
 * emit an ErrorResponse carrying the error text and usually the status code. Any exception thrown
 * by the call or the mapping is caught and becomes an ErrorResponse built from the exception
 * message. flowOn(Dispatchers.IO) runs the request and mapping off the collector's dispatcher.
 * Nothing runs until a flow is collected, and the methods share no state other than the api
 * instance.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.MembershipAPI
import android.util.Log
import api.MembershipService
import app.dto.PurchaseLedgerItem
import app.mapper.toStats
import app.mapper.toTrackEntries
import app.model.MembershipDetailModel
import app.model.MembershipSuggestionModel
import app.model.MyMembership
import app.model.PurchaseLedgerItem as PurchaseLedgerItemModel
import app.model.SubscribeResult
import app.request.ChargeRequest
import app.request.CheckMembershipRequest
import app.result.ApiResponse
import util.toZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds only the API client, so each method is independent and can be called in any order or
 * concurrently.
 */
class MembershipRepositoryImpl(
    private val api: MembershipAPI
) : MembershipService {

    /**
     * Unlike the other methods, this one hands the request and the toTrackEntries mapper to the
     * shared apiCall helper, which decides how success and failure are emitted.
     */
    override suspend fun getMyMemberships(): Flow<ApiResponse<List<MyMembership>>> =
        apiCall({ api.getMyMemberships() }) { response -> response.toTrackEntries() }

    override suspend fun getMembershipSuggestions(): Flow<ApiResponse<List<MembershipSuggestionModel>>> =
        flow {
            try {
                val response = api.getMembershipSuggestions()
                if (response.isSuccessful) {
                    // A missing body or data throws here inside the try, so the caller receives an
                    // ErrorResponse built from the exception message instead of a crash.
                    val dtos = response.body()!!.data!!.artists
                    // A null name or productName becomes an empty string, while the image, text
                    // and id fields are copied as they are.
                    val models = dtos.map { dto ->
                        MembershipSuggestionModel(
                            id = dto.id,
                            name = dto.name ?: "",
                            profileImage = dto.profileImage,
                            productName = dto.productName ?: "",
                            profileText = dto.profileText,
                            subscriptionImage = dto.subscriptionImage,
                            membershipId = dto.membershipId
                        )
                    }
                    emit(ApiResponse.SuccessResponse(models))
                } else {
                    // Uses the raw error body text, or an empty string, together with the HTTP
                    // status code, so callers can branch on the code.
                    emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
                }
            } catch (e: Exception) {
                // An exception with no message produces an ErrorResponse whose text is an empty
                // string.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getPaymentParams(
        description: String,
        outTradeNo: String,
        totalAmount: Double
    ): Flow<ApiResponse<Array<String>>> =
        flow {
            try {
                // Requests the server-side prepay data for the given description, trade number and
                // total amount.
                val response = api.getWechatPrepayId(description, outTradeNo, totalAmount)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // Callers read this array by position, so the order prepayId, sign,
                        // timeStamp, nonce must stay as it is.
                        emit(
                            ApiResponse.SuccessResponse(
                                arrayOf(
                                    body.prepayId,
                                    body.sign,
                                    body.timeStamp,
                                    body.nonce
                                )
                            )
                        )
                    } else {
                        // A successful status with no body is reported as an error with no status
                        // code attached.
                        emit(ApiResponse.ErrorResponse("response.body() is null"))
                    }
                } else {
                    // Here the error body is dereferenced with !!, so if it is absent the
                    // resulting exception is caught below and reported through its message.
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getAlipayOrderString(
        amount: Double,
        outTradeNo: String
    ): Flow<ApiResponse<String>> =
        flow {
            try {
                val response = api.getAlipayOrderString(amount, outTradeNo)
                if (response.isSuccessful) {
                    // A missing body or orderString still yields a SuccessResponse, but with an
                    // empty string, so callers see success with nothing to pass on.
                    val orderString = response.body()?.orderString ?: ""
                    emit(ApiResponse.SuccessResponse(orderString))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                // Logs the full stack trace under this tag before reporting only the exception
                // message to the collector.
                Log.d("AlipayDebug error", Log.getStackTraceString(e))
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun createMembershipOrder(
        productId: String,
        transactionId: String,
        currency: String,
        amount: Double?,
        eventFunnel: String,
        packageName: String,
        method: String,
        periodCount: Int
    ): Flow<ApiResponse<SubscribeResult>> =
        flow {
            try {
                // The amount argument is sent as the request's price, and periodCount is passed
                // through so the server knows how many periods were bought.
                val response = api.subscribe(
                    body = ChargeRequest(
                        productId = productId,
                        transactionId = transactionId,
                        price = amount,
                        currency = currency,
                        eventFunnel = eventFunnel,
                        method = method,
                        packageName = packageName,
                        periodCount = periodCount,
                    )
                )
                if (response.isSuccessful) {
                    val body = response.body()?.data
                    if (body != null) {
                        // Server fields that may be absent get defaults: a missing collectBookOpen
                        // becomes false and a missing membershipId becomes -1. For example, data
                        // of {success=true} yields SubscribeResult(true, false, -1).
                        val result = SubscribeResult(
                            success = body.success,
                            collectBookOpen = body.collectBookOpen ?: false,
                            membershipId = body.membershipId ?: -1,
                        )
                        emit(ApiResponse.SuccessResponse(result))
                    } else {
                        // A 2xx status without data is still an error, and the code is attached.
                        // For example, a 200 with no data gives ErrorResponse("subscribe response
                        // data is null", 200).
                        emit(ApiResponse.ErrorResponse("subscribe response data is null", response.code()))
                    }
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun renewMembership(
        membershipId: Long,
        productId: String,
        transactionId: String,
        price: Double?,
        currency: String?,
        type: String?,
        method: String,
        packageName: String
    ): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                // The membership to charge is passed separately from the body. The type argument
                // travels as eventFunnel, and periodCount is not set, so ChargeRequest's default
                // applies.
                val res = api.charge(
                    membershipId = membershipId,
                    body = ChargeRequest(
                        productId = productId,
                        transactionId = transactionId,
                        price = price,
                        currency = currency,
                        eventFunnel = type,
                        method = method,
                        packageName = packageName
                    )
                )
                if (res.isSuccessful) {
                    // A missing body, data or success flag is reported as SuccessResponse(false),
                    // so a false result may mean either a rejected renewal or an empty reply.
                    emit(ApiResponse.SuccessResponse(res.body()?.data?.success ?: false))
                } else {
                    emit(ApiResponse.ErrorResponse(res.errorBody()!!.string(), res.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun cancelSubscriptions(transactionIdList: List<String>): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                // Wraps the whole transaction id list in one CheckMembershipRequest, so all ids go
                // in a single request.
                val response = api.checkMembership(CheckMembershipRequest(transactionIdList))
                if (response.isSuccessful) {
                    // As with renewal, an absent success flag is reported as a false success
                    // rather than as an error.
                    val result = response.body()?.data?.success ?: false
                    emit(ApiResponse.SuccessResponse(result))
                } else {
                    // No status code is passed with this error, unlike the detail and ledger
                    // methods.
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getMembershipDetail(membershipId: Long): Flow<ApiResponse<MembershipDetailModel>> =
        flow {
            try {
                val response = api.getMembershipDetail(membershipId)
                if (response.isSuccessful) {
                    val body = response.body()
                    val data = body?.data
                    if (data != null) {
                        // membership is optional in the response. When it is absent, stats stays
                        // null and the model still carries remainNumChat.
                        val stats = data.membership?.let { it.toStats() }
                        emit(ApiResponse.SuccessResponse(MembershipDetailModel(remainNumChat = data.remainNumChat, membership = stats)))
                    } else {
                        // When data is missing, the server's own message is preferred, and "Empty
                        // response" is used only if the body has none.
                        val message = body?.message ?: "Empty response"
                        emit(ApiResponse.ErrorResponse(message, response.code()))
                    }
                } else {
                    // Falls back to "Unknown error" when there is no error body text, and always
                    // keeps the status code.
                    val message = response.errorBody()?.string() ?: "Unknown error"
                    emit(ApiResponse.ErrorResponse(message, response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getPurchaseLedger(membershipId: Long): Flow<ApiResponse<List<PurchaseLedgerItemModel>>> =
        flow {
            try {
                val response = api.getPurchaseLedger(membershipId)
                if (response.isSuccessful) {
                    // A missing body, data or ledger is treated as an empty ledger, so the caller
                    // gets a SuccessResponse with an empty list.
                    val dtos = response.body()?.data?.purchaseLedger ?: emptyList<PurchaseLedgerItem>()
                    // Both date fields are converted with toZonedDateTime, and any exception from
                    // that conversion is caught below and turned into an ErrorResponse.
                    val models = dtos.map { dto: PurchaseLedgerItem ->
                        PurchaseLedgerItemModel(
                            id = dto.id,
                            name = dto.name,
                            availableFrom = dto.availableFrom.toZonedDateTime(),
                            expirationDate = dto.expirationDate.toZonedDateTime(),
                            usage = dto.usage,
                            numChat = dto.numChat,
                            refunded = dto.refunded,
                            bySubscribe = dto.bySubscribe
                        )
                    }
                    emit(ApiResponse.SuccessResponse(models))
                } else {
                    val message = response.errorBody()?.string() ?: "Unknown error"
                    emit(ApiResponse.ErrorResponse(message, response.code()))
                }
            } catch (e: Exception) {
                // As in the other methods, a thrown exception produces an ErrorResponse without a
                // status code.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)
}
