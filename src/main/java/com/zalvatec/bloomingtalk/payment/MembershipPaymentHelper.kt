/*
 * Drives membership subscriptions and one-off credit charges through Alipay, WeChat or Google Play
 * billing, has the server confirm each paid transaction, and reports a PaymentResult to a caller's
 * callback. subscribe and startCharge first store the artist context and callback through begin,
 * then pay builds a PendingPaymentInfo and branches by platform; every branch leads to
 * confirmPayment, whose result collectors call notifyConfirmation and forwardPaymentResult. The
 * callback pair (one-shot current, lasting fallback), the artist fields and purchasedTokens are
 * state shared across these calls. Open payments are kept as JSON records in PreferenceStore under
 * PrefKeys slots, so recoverPendingPayment can confirm them again later; queryTransactionIds
 * should have answered first, because a Play record is confirmed only when its token is among
 * purchasedTokens.
 */
package com.zalvatec.bloomingtalk.payment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import api.MembershipService
import app.billing.ArtistStoreProduct
import app.model.SubscribeResult
import app.result.ApiResponse
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import kotlinx.coroutines.flow.filterIsInstance
import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import ai.lordevia.blooming.domain.usecase.ChargeUseCase
import com.alipay.sdk.app.PayTask
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.ChargeProducts
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.wxapi.PendingPaymentInfo
import com.zalvatec.bloomingtalk.wxapi.WechatApiWrapper
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import prefs.PrefKeys
import prefs.PreferenceStore
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Instances come only from create; the injected dependencies below are resolved by Koin lazily, on
 * first use.
 */
class MembershipPaymentHelper private constructor(
    private val activityProvider: () -> AppCompatActivity?,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) : KoinComponent {

    private val eventBus: EventBus by inject()
    private val chargeUseCase: ChargeUseCase by inject()
    val pref: PreferenceStore by inject()
    val wechat: WechatApiWrapper by inject()
    private val billingManager: BillingManager by inject()
    private val membershipService: MembershipService by inject()
    /**
     * Results, toasts and settle callbacks from billing threads or coroutines are posted through
     * this handler so they run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // The caller's result callback for the purchase in flight; the fallback (home's success sheet)
    // takes results nobody waits for, such as a recovered payment.
    private var currentOnResult: ((PaymentResult) -> Unit)? = null
    /**
     * Used by forwardPaymentResult when no current callback is set, and by resumeAllPending;
     * unlike currentOnResult it is never cleared after a result.
     */
    private var fallbackOnResult: ((PaymentResult) -> Unit)? = null
    /**
     * Artist context of the latest begin, copied into forwarded results whose artistId is -1L;
     * before any begin it is -1L and empty strings.
     */
    private var artistId = -1L
    private var artistName = ""
    private var artistImageUrl = ""
    private var awaitingWechat = false
    /**
     * Replaced wholesale by queryTransactionIds; while it is empty, every Play record is skipped
     * by recoverPendingPayment.
     */
    private var purchasedTokens: List<String> = emptyList()

    companion object {
        fun create(activityProvider: () -> AppCompatActivity?, context: Context, coroutineScope: CoroutineScope): MembershipPaymentHelper {
            return MembershipPaymentHelper(activityProvider, context, coroutineScope)
        }
    }

    /**
     * Loading states are dropped and each remaining state goes through toResponse to
     * CancelResultCollector, which forwards a plain result on a true success and a cancelled
     * result on an error.
     */
    private suspend fun chargeFunction(membershipId: Long, productName: String) {
        chargeUseCase(
            membershipId = membershipId,
            productId = productName,
            transactionId = "0000",
            price = 0.0,
            currency = "KRW",
            method = "GOOGLE",
            packageName = "com.zalvatec.bloomingtalk"
        ).filterNot { it is ApiState.Loading }.map { it.toResponse() }.collect(CancelResultCollector(this@MembershipPaymentHelper))
    }

    /**
     * Publishes the same SubscribeEvent as recordChargeAttempt.
     */
    private suspend fun checkSubscribeFunction() {
        eventBus.publish(BusEvent.SubscribeEvent)
    }

    /**
     * payV2 runs in the caller's coroutine context and returns only when Alipay finishes; only the
     * result handling switches to Main. key is the preference slot of this payment's record,
     * cleared on failure, and onSuccess receives outTradeNo plus a settle callback.
     */
    internal suspend fun alipayPaymentTask(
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
        // A missing resultStatus stays null, matches none of the codes below and lands in the
        // failure branch.
        val resultStatus = result["resultStatus"]
        val memo = result["memo"]
        withContext(Dispatchers.Main) {
            alipayResultHandler(resultStatus, productId, amount, priceCode, outTradeNo, purchaseType, onSuccess, memo, key)
        }
    }

    /**
     * Routes the Alipay status: 9000 starts server confirmation; 8000 and 6004 forward "pending"
     * and keep the record; 6001 forwards "cancelled"; any other value, null included, forwards
     * "failed". The last two branches also clear the record.
     */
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
                // The record is cleared only when the settle callback gets false; with true it
                // stays for recoverPendingPayment to confirm again.
                onSuccess(outTradeNo) { isSuccess ->
                    if (!isSuccess) removeAlipayPending(key)
                }
            }
            // Still processing: the pending entry is kept
            resultStatus == "8000" || resultStatus == "6004" -> {
                logPaymentEvent("payment_failure", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType, resultStatus)
                // The Alipay memo is shown when it is non-empty; a null or empty memo falls back
                // to the localized purchase_alert_3 text.
                Toast.makeText(context, if (!memo.isNullOrEmpty()) memo else LocalizedStrings.localize(context, "purchase", "purchase_alert_3"), Toast.LENGTH_SHORT).show()
                forwardPaymentResult(PaymentResult(isSubscribe = false, status = "pending"))
            }
            resultStatus == "6001" -> {
                removeAlipayPending(key)
                logPaymentEvent("payment_cancel", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType, resultStatus)
                showPurchaseNotice()
                forwardPaymentResult(PaymentResult(isSubscribe = false, status = "cancelled"))
            }
            else -> {
                removeAlipayPending(key)
                logPaymentEvent("payment_failure", "alipay", productId, amount.toString(), priceCode, outTradeNo, purchaseType, resultStatus)
                Toast.makeText(context, if (!memo.isNullOrEmpty()) memo else LocalizedStrings.localize(context, "purchase", "purchase_alert_3"), Toast.LENGTH_SHORT).show()
                forwardPaymentResult(PaymentResult(isSubscribe = false, status = "failed"))
            }
        }
    }

    /**
     * Membership purchase results the event bus carries (a purchase finished on another screen)
     * reach the caller's callback, or the fallback, through PaymentCompletedCollector.
     */
    fun setupEventBusListener() {
        // The collector lives as long as coroutineScope, and each call launches another one.
        coroutineScope.launch {
            PaymentEventFlow(
                eventBus.events.filterIsInstance<BusEvent.PaymentCompletedEvent>().map {
                    // membershipId is narrowed to Int for the global event; the other fields pass
                    // through unchanged.
                    GlobalBusEvent.PaymentCompletedEvent(
                        it.isSubscribe, it.isFirstSubscribe, it.membershipId.toInt(), it.artistId, it.artistName, it.artistImageUrl,
                    )
                },
            ).collect(PaymentCompletedCollector(this@MembershipPaymentHelper))
        }
    }

    fun setArtistId(id: Long) { artistId = id }
    fun setArtistName(name: String) { artistName = name }
    fun setArtistImageUrl(url: String) { artistImageUrl = url }
    fun getCurrentOnResult() = currentOnResult
    /**
     * Setting null sends the next forwarded result to the fallback instead.
     */
    fun setCurrentOnResult(onResult: ((PaymentResult) -> Unit)?) { currentOnResult = onResult }
    fun getFallbackOnResult() = fallbackOnResult
    fun setFallbackOnResult(onResult: (PaymentResult) -> Unit) { fallbackOnResult = onResult }
    fun setAwaitingWechat(awaiting: Boolean) { awaitingWechat = awaiting }

    /**
     * Subscribes to productName through the chosen platform. Play ("google") goes through the
     * billing client; its purchase is confirmed with the server by the purchase listener.
     * Alipay and WeChat get a signed order from the server first.
     */
    fun subscribe(
        activity: AppCompatActivity,
        productName: String,
        funnel: String,
        platform: String,
        price: Double?,
        currencyCode: String?,
        artistId: Long,
        artistName: String,
        artistImageUrl: String,
        remainingMonths: Int,
        onResult: (PaymentResult) -> Unit,
    ) {
        // begin must run before pay so that the callback and artist context are already in place
        // when an asynchronous result arrives.
        begin(artistId, artistName, artistImageUrl, onResult)
        // The current time in milliseconds, as a string, becomes the out-trade/transaction number;
        // remainingMonths is stored in the record and later sent to createMembershipOrder.
        pay(activity, platform, productName, BillingClient.ProductType.SUBS, price, currencyCode, "${System.currentTimeMillis()}", "subscription", funnel, artistId, artistName, artistImageUrl, months = remainingMonths)
    }

    /** Buys the one-off product productId for membershipId (message credits). */
    fun startCharge(
        activity: AppCompatActivity,
        productId: String,
        membershipId: Long,
        funnel: String,
        platform: String,
        artistId: Long,
        artistName: String,
        artistImageUrl: String,
        onResult: (PaymentResult) -> Unit,
    ) {
        begin(artistId, artistName, artistImageUrl, onResult)
        // An id missing from the fixed catalogue gives a null price and currency; the Alipay and
        // WeChat branches then send 0.0 as the amount, and Alipay uses "CNY" as the currency.
        val product = ChargeProducts.getProductList().firstOrNull { it.id == productId }
        pay(activity, platform, productId, BillingClient.ProductType.INAPP, product?.price, product?.priceCurrencyCode, "${System.currentTimeMillis()}", "charge", funnel, artistId, artistName, artistImageUrl, membershipId = membershipId)
    }

    /** Has the server confirm the paid [info] under [transactionId]: a charge for its membership, else the subscription. */
    private fun confirmPayment(info: PendingPaymentInfo, transactionId: String, onSettled: (Boolean) -> Unit) {
        // The confirmation runs in coroutineScope; the collectors report back through onSettled
        // (needsRetry) and forwardPaymentResult.
        coroutineScope.launch {
            if (info.purchaseType == "charge") {
                // A record without a membershipId is sent as -1L; onApiSuccess is passed as null,
                // so a successful charge is logged and forwarded.
                chargeUseCase(membershipId = info.membershipId ?: -1L, productId = info.productId, transactionId = transactionId, price = info.amount,
                    currency = info.currency, type = info.eventFunnel, method = info.method, packageName = context.packageName)
                    .filterNot { it is ApiState.Loading }.map { it.toResponse() }
                    .collect(ChargeResultCollector<ApiResponse<Boolean>>(this@MembershipPaymentHelper, onSettled, null, info.method, info.productId, transactionId, info.amount, info.currency))
            } else {
                // A null currency is sent as "N/A"; months comes from the record, 1 unless pay was
                // given another value.
                membershipService.createMembershipOrder(info.productId, transactionId, info.currency ?: "N/A", info.amount, info.eventFunnel, context.packageName, info.method, info.months)
                    .collect(SubscribeResultCollector(this@MembershipPaymentHelper, onSettled, info.method, info.productId, info.amount, info.currency, transactionId))
            }
        }
    }

    /** The charge products: the fixed catalogue (CNY) without the Play Store, else with the store's prices (nothing if Play fails). */
    fun loadProducts(onLoaded: (List<ArtistStoreProduct>) -> Unit) {
        val catalogue = ChargeProducts.getProductList()
        // Without the Play Store, onLoaded runs synchronously on the caller's thread; the Play
        // path below answers on the main thread through mainHandler.
        if (!LocalizedStrings.isPlayStoreEnabled(context)) return onLoaded(catalogue)
        billingManager.queryPriceList(setPriceList = { details ->
            val products = details.mapNotNull { d ->
                val offer = d.oneTimePurchaseOfferDetails ?: return@mapNotNull null
                // Products without a one-time offer or absent from the catalogue are dropped; the
                // price is converted from micros, for example 5_500_000 micros gives 5.5.
                catalogue.firstOrNull { it.id == d.productId }?.copy(price = offer.priceAmountMicros / 1_000_000.0,
                    priceCurrencyCode = offer.priceCurrencyCode, formattedPrice = offer.formattedPrice)
            }
            mainHandler.post { onLoaded(products) }
        }, onError = { mainHandler.post { showPurchaseFailure() } })
    }

    /** Remembers the tokens of the Play subscriptions this account holds. */
    fun queryTransactionIds() {
        // The answer arrives asynchronously, so a recoverPendingPayment called before it sees the
        // old token list.
        billingManager.queryPurchasedSubscriptions { tokens -> purchasedTokens = tokens }
    }

    /**
     * Settles the payments that were left open (paid at Alipay/WeChat or Play, not yet confirmed by
     * the server): each record younger than its TTL is confirmed again; older ones are dropped.
     */
    fun recoverPendingPayment(onResult: (PaymentResult) -> Unit, isBillingReady: Boolean) {
        // Each slot is handled on its own; one bad or stale record does not stop the others.
        for (key in listOf(PrefKeys.PENDING_ALIPAY_PAYMENT_INFO, PrefKeys.PENDING_WECHAT_PAYMENT_INFO, PrefKeys.PENDING_WECHAT_PARKED_INFO, PrefKeys.PENDING_GOOGLE_SUB_INFO)) {
            // A missing value, an empty string (a cleared slot) or JSON that Gson cannot parse
            // skips the slot.
            val info = pref.getStringOrNull(key)?.takeIf { it.isNotEmpty() }
                ?.let { runCatching { Gson().fromJson(it, PendingPaymentInfo::class.java) }.getOrNull() } ?: continue
            // The age is now minus savedAt; a record exactly as old as the TTL fails the strict
            // comparison and is removed.
            val fresh = System.currentTimeMillis() - info.savedAt < PaymentRetryPolicy.PAYMENT_RECORD_TTL_MS
            val playNotChecked = key == PrefKeys.PENDING_GOOGLE_SUB_INFO && (!isBillingReady || info.transactionId !in purchasedTokens)
            // Staleness is checked before the Play check, so an expired Play record is dropped
            // even while billing is not ready.
            if (!fresh) { removeAlipayPending(key); continue }
            // A fresh Play record is kept untouched until billing is ready and its token shows up
            // in purchasedTokens.
            if (playNotChecked) continue
            // begin runs once per record, so the callback and artist context are those of the
            // latest record begun when results come back.
            begin(info.artistId, info.artistName, info.artistImageUrl, onResult)
            // The record is removed when the settle callback reports false and kept for another
            // attempt when it reports true.
            confirmPayment(info, info.transactionId) { retry -> if (!retry) removeAlipayPending(key) }
        }
    }

    /** Tries once more to settle every open payment record (before the session ends). */
    fun resumeAllPending() {
        // With no fallback set, recovered results go to a callback that does nothing.
        recoverPendingPayment(fallbackOnResult ?: {}, billingManager.isBillingReady())
    }

    private fun begin(artistId: Long, artistName: String, artistImageUrl: String, onResult: (PaymentResult) -> Unit) {
        this.artistId = artistId
        this.artistName = artistName
        this.artistImageUrl = artistImageUrl
        currentOnResult = onResult
    }

    private fun pay(
        activity: AppCompatActivity, platform: String, productId: String, productType: String, price: Double?, currency: String?,
        outTradeNo: String, purchaseType: String, funnel: String, artistId: Long, artistName: String, artistImageUrl: String,
        membershipId: Long? = null, months: Int = 1,
    ) {
        // The method is stored in upper case and productName repeats productId; transactionId
        // starts as outTradeNo.
        val info = PendingPaymentInfo(purchaseType = purchaseType, transactionId = outTradeNo, productId = productId, currency = currency,
            amount = price, eventFunnel = funnel, membershipId = membershipId, method = platform.uppercase(), artistId = artistId, artistName = artistName,
            artistImageUrl = artistImageUrl, productName = productId, months = months)
        // Binds this purchase's record; the transaction id is supplied per platform, outTradeNo
        // for Alipay and the purchase token for Play.
        val confirm = { transactionId: String, onSettled: (Boolean) -> Unit -> confirmPayment(info, transactionId, onSettled) }
        when (platform.lowercase()) {
            "alipay" -> coroutineScope.launch {
                // The record is saved before the order string is requested, so
                // recoverPendingPayment can find it whenever no confirmation clears the slot.
                pref.putString(Gson().toJson(info), PrefKeys.PENDING_ALIPAY_PAYMENT_INFO)
                membershipService.getAlipayOrderString(price ?: 0.0, outTradeNo).collect(PrepayResultCollector(this@MembershipPaymentHelper,
                    PrefKeys.PENDING_ALIPAY_PAYMENT_INFO, activity, productId, price ?: 0.0, currency ?: "CNY", outTradeNo, purchaseType, confirm))
            }
            "wechat" -> coroutineScope.launch {
                // Its settle callback clears the parked WeChat slot on false, the slot that
                // applyWechatRecovery fills.
                membershipService.getPaymentParams(productId, outTradeNo, price ?: 0.0)
                    .collect(WechatSignCollector(coroutineScope, this@MembershipPaymentHelper, info, outTradeNo) { confirm(it) { retry -> if (!retry) removeAlipayPending(PrefKeys.PENDING_WECHAT_PARKED_INFO) } })
            }
            else -> {
                // The Play branch saves no record here, and its settle callback below does
                // nothing.
                logPaymentEvent("start_payment", "google", productId, price.toString(), currency ?: "N/A", outTradeNo, purchaseType)
                // Play purchases are confirmed with the purchase token as the transaction id.
                billingManager.setPurchaseUpdateListener { purchase -> confirm(purchase.purchaseToken) {} }
                billingManager.setPurchaseFailListener(onCancel = { reason ->
                    logPaymentEvent("payment_cancel", "google", productId, price.toString(), currency ?: "N/A", outTradeNo, purchaseType, reason)
                    showPurchaseNotice()
                    forwardPaymentResult(PaymentResult(isSubscribe = false, status = "cancelled"))
                }, onError = { message, code -> failPlay(productId, price, currency, outTradeNo, purchaseType, "$code $message") })
                // The purchase flow launches only once billing is ready; a launch or connection
                // failure goes through failPlay with a short reason.
                billingManager.whenReady(
                    onReady = { billingManager.launchPurchaseFlow(activity, productId, productType, onFail = { failPlay(productId, price, currency, outTradeNo, purchaseType, "launch") }) },
                    onFail = { failPlay(productId, price, currency, outTradeNo, purchaseType, "billing unavailable") },
                )
            }
        }
    }

    private fun failPlay(productId: String, price: Double?, currency: String?, outTradeNo: String, purchaseType: String, error: String) {
        // The failure toast is posted to the main thread, since this can be called from a billing
        // callback thread.
        logPaymentEvent("payment_failure", "google", productId, price.toString(), currency ?: "N/A", outTradeNo, purchaseType, error)
        mainHandler.post { showPurchaseFailure() }
        forwardPaymentResult(PaymentResult(isSubscribe = false, status = "failed"))
    }

    /** Hands the result to the waiting caller (or the fallback) once, on the main thread. */
    fun forwardPaymentResult(result: PaymentResult) {
        // With neither callback set, the result is dropped. The current callback is cleared, so
        // any later result for the same purchase reaches the fallback.
        val onResult = currentOnResult ?: fallbackOnResult ?: return
        currentOnResult = null
        // A result still carrying -1L gets the helper's artist context; results that already name
        // an artist keep their own.
        val full = if (result.artistId == -1L) result.copy(artistId = artistId, artistName = artistName, artistImageUrl = artistImageUrl) else result
        mainHandler.post { onResult(full) }
    }

    fun logPaymentEvent(
        type: String, paymentMethod: String, productId: String, amount: String, currency: String,
        transactionId: String, purchaseType: String, errorMessage: String? = null,
    ) {
        // One space-separated Logcat line under the tag "Payment"; a null error adds nothing at
        // the end.
        android.util.Log.i("Payment", "$type $paymentMethod $purchaseType $productId $amount $currency $transactionId ${errorMessage.orEmpty()}")
    }

    fun removeAlipayPending(key: String) {
        // The slot is cleared by writing an empty string, which recoverPendingPayment's isNotEmpty
        // check skips.
        pref.putString("", key)
    }

    fun showPurchaseNotice() {
        Toast.makeText(context, LocalizedStrings.localize(context, "purchase", "purchase_alert_2"), Toast.LENGTH_SHORT).show()
    }

    fun showPurchaseFailure() {
        Toast.makeText(context, LocalizedStrings.localize(context, "purchase", "purchase_alert_3"), Toast.LENGTH_SHORT).show()
    }

    fun notifyConfirmation(onSettled: (Boolean) -> Unit, needsRetry: Boolean) {
        // onSettled always runs on the main thread, after the current message.
        mainHandler.post { onSettled(needsRetry) }
    }

    /**
     * For example, code 500, message "x" and no retry give "code=500 message=x retry=false".
     */
    fun describeRetry(response: ApiResponse<*>, needsRetry: Boolean): String =
        "code=${response.code} message=${response.message} retry=$needsRetry"

    /** Credits changed: chat screens re-read the usage. */
    suspend fun recordChargeAttempt() {
        eventBus.publish(BusEvent.SubscribeEvent)
    }

    /** A WeChat payment went through: its record moves to the parked slot until the server confirms. */
    fun applyWechatRecovery(paymentInfo: PendingPaymentInfo) {
        // The parked copy is written before the original slot is cleared, so at no point is the
        // record in neither slot.
        pref.putString(Gson().toJson(paymentInfo), PrefKeys.PENDING_WECHAT_PARKED_INFO)
        removeAlipayPending(PrefKeys.PENDING_WECHAT_PAYMENT_INFO)
    }

    /**
     * An Error becomes an ErrorResponse, with an empty message for null and code 500 for a null
     * code; any other state becomes a SuccessResponse carrying its data.
     */
    private fun <T> ApiState<T>.toResponse(): ApiResponse<T> =
        if (this is ApiState.Error) ApiResponse.ErrorResponse(message.orEmpty(), code ?: 500) else ApiResponse.SuccessResponse(data as T)

    /**
     * A success whose data is not true forwards nothing.
     */
    private class CancelResultCollector<T>(private val helper: MembershipPaymentHelper) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val response = value as ApiResponse<Boolean>
            when {
                response is ApiResponse.SuccessResponse && response.data == true -> {
                    helper.forwardPaymentResult(PaymentResult(isSubscribe = false))
                }
                response is ApiResponse.ErrorResponse -> {
                    helper.forwardPaymentResult(PaymentResult(isSubscribe = false, status = "cancelled"))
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
                // The server's success flag decides the result; collectBookOpen becomes
                // isFirstSubscribe, and the success is logged only outside beta builds.
                response is ApiResponse.SuccessResponse && response.data?.success == true -> {
                    val data = response.data
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    if (!BuildConfig.IS_BETA) {
                        helper.logPaymentEvent("api_success", method.lowercase(), productId, amount.toString(), currency ?: "N/A", transactionId, "subscription")
                    }
                    helper.forwardPaymentResult(PaymentResult(
                        isSubscribe = true,
                        isFirstSubscribe = data!!.collectBookOpen,
                        membershipId = data.membershipId.toLong()
                    ))
                }
                // A success response whose flag is not true settles without retry, so the caller's
                // slot is cleared, and the purchase is reported as failed.
                response is ApiResponse.SuccessResponse -> {
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, amount.toString(), currency ?: "N/A", transactionId, "subscription", "success=false")
                    helper.forwardPaymentResult(PaymentResult(isSubscribe = false, status = "failed"))
                }
                response is ApiResponse.ErrorResponse -> {
                    // Whether to retry depends only on the HTTP-style code; the caller still
                    // receives "failed" even when the record is kept for another attempt.
                    val needsRetry = PaymentRetryPolicy.isRetryableStatus(response.code)
                    helper.notifyConfirmation(onSettled, needsRetry)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, amount.toString(), currency ?: "N/A", transactionId, "subscription", helper.describeRetry(response, needsRetry))
                    helper.forwardPaymentResult(PaymentResult(isSubscribe = false, status = "failed"))
                }
            }
        }
    }

    /**
     * onApiSuccess, when given, replaces the success logging and forwarding; confirmPayment passes
     * null.
     */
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
                response is ApiResponse.SuccessResponse && response.data == true -> {
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    // SubscribeEvent is published before the result is forwarded, so chat screens
                    // re-read usage even if no callback is waiting.
                    helper.recordChargeAttempt()
                    if (onApiSuccess != null) {
                        onApiSuccess()
                    } else {
                        if (!BuildConfig.IS_BETA) {
                            // The success log has "N/A" in place of the amount and currency.
                            helper.logPaymentEvent("api_success", method.lowercase(), productId, "N/A", "N/A", transactionId, "charge")
                        }
                        helper.forwardPaymentResult(PaymentResult(isSubscribe = false))
                    }
                }
                response is ApiResponse.SuccessResponse -> {
                    helper.notifyConfirmation(onSettled, needsRetry = false)
                    // Settles without retry, so the record is dropped, even though the charge is
                    // reported as failed.
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, price.toString(), currency ?: "N/A", transactionId, "charge", "success=false")
                    helper.forwardPaymentResult(PaymentResult(isSubscribe = false, status = "failed"))
                }
                response is ApiResponse.ErrorResponse -> {
                    // As in SubscribeResultCollector, the code decides the retry, and the result
                    // is forwarded as "failed" in both cases.
                    val needsRetry = PaymentRetryPolicy.isRetryableStatus(response.code)
                    helper.notifyConfirmation(onSettled, needsRetry)
                    helper.logPaymentEvent("api_failure", method.lowercase(), productId, price.toString(), currency ?: "N/A", transactionId, "charge", helper.describeRetry(response, needsRetry))
                    helper.forwardPaymentResult(PaymentResult(isSubscribe = false, status = "failed"))
                }
            }
        }
    }

    private class StringMapTypeTokenOne : TypeToken<Map<String, String>>()
    private class StringMapTypeTokenTwo : TypeToken<Map<String, String>>()
    private class StringMapTypeTokenThree : TypeToken<Map<String, String>>()
}
