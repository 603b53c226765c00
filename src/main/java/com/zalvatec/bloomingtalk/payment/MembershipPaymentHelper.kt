package com.zalvatec.bloomingtalk.payment

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.model.SubscribeResult
import app.result.ApiResponse
import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.ChargeUseCase
import com.alipay.sdk.app.PayTask
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Built only through create(). The activity comes from a provider, so it is looked up at each use
 * and may be null.
 */
class MembershipPaymentHelper private constructor(
    private val activityProvider: () -> AppCompatActivity?,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) : KoinComponent {

    private val eventBus: EventBus by inject()
    private val chargeUseCase: ChargeUseCase by inject()

    companion object {
        fun create(activityProvider: () -> AppCompatActivity?, context: Context, coroutineScope: CoroutineScope): MembershipPaymentHelper {
            return MembershipPaymentHelper(activityProvider, context, coroutineScope)
        }
    }

    private suspend fun chargeFunction(membershipId: Long, productName: String) {
        // Only membershipId and productName vary. CancelResultCollector reads the result, so
        // anything forwarded has success = false.
        chargeUseCase.execute(
            membershipId = membershipId,
            paymentType = productName,
            orderId = "0000",
            price = 0.0,
            currencyCode = "KRW",
            paymentMethod = "GOOGLE",
            packageName = "com.zalvatec.bloomingtalk"
        ).collect(CancelResultCollector(this@MembershipPaymentHelper))
    }

    private suspend fun checkSubscribeFunction() {
        eventBus.publish(BusEvent.SubscribeEvent)
    }

    private suspend fun alipayPaymentTask(
        activity: AppCompatActivity,
        productId: String,
        amount: Double,
        priceCode: String,
        outTradeNo: String,
        purchaseType: String,
        orderInfo: String,
        onSuccess: (String, (Boolean) -> Unit) -> Unit,
        key: String,
    ) {
        val alipay = PayTask(activity)
        logPaymentEvent("start_payment", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType)
        val result = alipay.payV2(orderInfo, true)
        val resultStatus = result["resultStatus"]
        val memo = result["memo"]
        // The handler shows Toasts, so it runs on Main once payV2 has returned.
        withContext(Dispatchers.Main) {
            alipayResultHandler(resultStatus, productId, amount, priceCode, outTradeNo, purchaseType, onSuccess, memo, key)
        }
    }

    private fun alipayResultHandler(
        resultStatus: String?,
        productId: String,
        amount: Double,
        priceCode: String,
        outTradeNo: String,
        purchaseType: String,
        onSuccess: (String, (Boolean) -> Unit) -> Unit,
        memo: String?,
        key: String,
    ) {
        when {
            resultStatus == "9000" -> {
                logPaymentEvent("payment_success", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType)
                // On 9000 the pending entry stays while onSuccess runs. It is removed only if
                // onSuccess reports false through its callback.
                onSuccess(outTradeNo) { isSuccess ->
                    if (!isSuccess) removeAlipayPending(key)
                }
            }
            // Still processing: the pending entry is kept
            resultStatus == "8000" || resultStatus == "6004" -> {
                logPaymentEvent("payment_failure", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType, resultStatus)
                // The memo is used only when it is non-empty. Otherwise the localized
                // purchase_alert_3 text is shown.
                Toast.makeText(context, if (!memo.isNullOrEmpty()) memo else LocalizedStrings.localize(context, "purchase", "purchase_alert_3"), Toast.LENGTH_SHORT).show()
                forwardPaymentResult(PaymentResult(success = false, status = "pending"))
            }
            // A user cancel drops the pending entry. It shows the purchase notice instead of a
            // Toast.
            resultStatus == "6001" -> {
                removeAlipayPending(key)
                logPaymentEvent("payment_cancel", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType, resultStatus)
                showPurchaseNotice()
                forwardPaymentResult(PaymentResult(success = false, status = "cancelled"))
            }
            else -> {
                removeAlipayPending(key)
                logPaymentEvent("payment_failure", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType, resultStatus)
                Toast.makeText(context, if (!memo.isNullOrEmpty()) memo else LocalizedStrings.localize(context, "purchase", "purchase_alert_3"), Toast.LENGTH_SHORT).show()
                forwardPaymentResult(PaymentResult(success = false, status = "failed"))
            }
        }
    }

    private class CancelResultCollector<T>(private val helper: MembershipPaymentHelper) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast only checks ApiResponse, since the type argument is erased. Any other value
            // throws ClassCastException.
            val response = value as ApiResponse<Boolean>
            when {
                // Comparing with true also covers null data. Even a confirmed success is forwarded
                // as success = false.
                response is ApiResponse.SuccessResponse && response.data == true -> {
                    helper.forwardPaymentResult(PaymentResult(success = false))
                }
                // A SuccessResponse whose data is not true matches no branch and forwards nothing.
                response is ApiResponse.ErrorResponse -> {
                    helper.forwardPaymentResult(PaymentResult(success = false, status = "cancelled"))
                }
            }
        }
    }

    private class SubscribeResultCollector<T>(
        private val helper: MembershipPaymentHelper,
        private val onSettled: (Boolean) -> Unit,
        private val method: String,
        private val productId: String,
        private val amount: Double?,
        private val currency: String?,
        private val transactionId: String,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            handleSubscribeResult(value as ApiResponse<SubscribeResult>)
        }

        private suspend fun handleSubscribeResult(
            response: ApiResponse<SubscribeResult>,
        ) {
            when {
                // The branch needs isSuccess == true, which means data is non-null. That makes the
                // data!! below safe.
                response is ApiResponse.SuccessResponse && response.data?.isSuccess == true -> {
                    val data = response.data
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    // Success is not logged on beta builds. Failures are logged on every build.
                    if (!BuildConfig.IS_BETA) {
                        helper.logPaymentEvent("api_success", method.lowercase(), productId, amount.toString(), currency ?: "N/A", transactionId, "subscription")
                    }
                    helper.forwardPaymentResult(PaymentResult(
                        success = true,
                        isCollectBookOpen = data!!.isCollectBookOpen,
                        membershipId = data.membershipId
                    ))
                }
                // The server answered but did not confirm. This is final, so no retry is
                // requested.
                response is ApiResponse.SuccessResponse -> {
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, amount.toString(), currency ?: "N/A", transactionId, "subscription", "success=false")
                    helper.forwardPaymentResult(PaymentResult(success = false, status = "failed"))
                }
                response is ApiResponse.ErrorResponse -> {
                    // Only the response code decides whether onSettled is asked to retry.
                    val needsRetry = PaymentRetryPolicy.isRetryableStatus(response.code)
                    helper.notifyConfirmation(onSettled, needsRetry)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, amount.toString(), currency ?: "N/A", transactionId, "subscription", helper.describeRetry(response, needsRetry))
                    helper.forwardPaymentResult(PaymentResult(success = false, status = "failed"))
                }
            }
        }
    }

    private class ChargeResultCollector<T>(
        private val helper: MembershipPaymentHelper,
        private val onSettled: (Boolean) -> Unit,
        private val onApiSuccess: (() -> Unit)?,
        private val method: String,
        private val productId: String,
        private val transactionId: String,
        private val price: Double?,
        private val currency: String?,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            handleChargeResult(value as ApiResponse<Boolean>)
        }

        private suspend fun handleChargeResult(response: ApiResponse<Boolean>) {
            when {
                // Only a true result records a charge attempt.
                response is ApiResponse.SuccessResponse && response.data == true -> {
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    helper.recordChargeAttempt()
                    // A supplied onApiSuccess replaces both the success log and the forwarded
                    // result.
                    if (onApiSuccess != null) {
                        onApiSuccess()
                    } else {
                        if (!BuildConfig.IS_BETA) {
                            // Success is logged with "N/A" for price and currency. The failure
                            // branches log the actual price.
                            helper.logPaymentEvent("api_success", method.lowercase(), productId, "N/A", "N/A", transactionId, "charge")
                        }
                        helper.forwardPaymentResult(PaymentResult(success = false))
                    }
                }
                response is ApiResponse.SuccessResponse -> {
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, price.toString(), currency ?: "N/A", transactionId, "charge", "success=false")
                    helper.forwardPaymentResult(PaymentResult(success = false, status = "failed"))
                }
                response is ApiResponse.ErrorResponse -> {
                    val needsRetry = PaymentRetryPolicy.isRetryableStatus(response.code)
                    helper.notifyConfirmation(onSettled, needsRetry)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, price.toString(), currency ?: "N/A", transactionId, "charge", helper.describeRetry(response, needsRetry))
                    helper.forwardPaymentResult(PaymentResult(success = false, status = "failed"))
                }
            }
        }
    }

    /**
     * The subclass keeps Map<String, String> available at runtime for Gson.
     */
    private class StringMapTypeTokenOne : TypeToken<Map<String, String>>()
    private class StringMapTypeTokenTwo : TypeToken<Map<String, String>>()
    private class StringMapTypeTokenThree : TypeToken<Map<String, String>>()
}
