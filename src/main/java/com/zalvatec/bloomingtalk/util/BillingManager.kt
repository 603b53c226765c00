/*
 * Wraps one Play Billing client to connect, look up product and subscription details, query owned
 * purchases, launch purchase flows, and acknowledge or consume purchases. The outcome of a
 * launched flow arrives in the single listener built in init, which hands the first purchase of an
 * OK result to the update listener and sends every other response code to the fail listener with a
 * message. whenReady queues its callers and settles them all at once through
 * resolvePendingConnects when the client becomes ready, fails, or the connect timeout fires.
 * errorCode keeps the last connection failure, and querySubscriptionPrices reports it in place of
 * the query's own code. Each query method builds its request params and answers only through the
 * callbacks it is given.
 */
package com.zalvatec.bloomingtalk.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale

/**
 * The context is used only to build the billing client.
 */
class BillingManager(context: Context) {
    /**
     * Built once in init with the purchase listener and pending-purchase support, and shared by
     * every method, so one manager owns exactly one client connection.
     */
    private val billingClient: BillingClient
    /**
     * Holds 0 until a connection failure is recorded. startConnection sets it on a failed setup or
     * a disconnect, and only setErrorCode can set it back to 0.
     */
    private var errorCode  = 0
    
    /**
     * Holds at most one listener at a time. A later set replaces it, and flow results that arrive
     * while it is null are dropped.
     */
    private var mOnPurchaseUpdateListener: PurchaseUpdateListener? = null
    private var mOnPurchaseFailListener: PurchaseFailListener? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ready/fail callback pairs from whenReady calls that are waiting on the current connect
     * attempt. Only the first entry starts the attempt, and later entries wait for the same
     * outcome.
     */
    private val pendingConnects = mutableListOf<Pair<() -> Unit, () -> Unit>>()
    /**
     * whenReady increments this once per attempt it starts, and the startConnection callbacks
     * capture that value. An answer that arrives after a newer attempt has begun is then ignored
     * instead of settling the newer attempt's waiters.
     */
    private var connectAttempt = 0

    /**
     * Fails every waiter if nothing settles the attempt within CONNECT_TIMEOUT_MS.
     * resolvePendingConnects removes this runnable, so it only runs when neither the connection
     * answer nor polling came first.
     */
    private val connectTimeout = Runnable {
        resolvePendingConnects(false)
    }

    /**
     * Used when another startConnection call is already connecting. It rechecks the client every
     * CONNECT_POLL_MS until it is ready or stops connecting. With 200 ms polls and a 5000 ms
     * timeout, about 25 checks run before the timeout fails the queue.
     */
    private val pollConnecting = object : Runnable {
        override fun run() {
            // The queue may already be empty because the timeout or a connection answer settled
            // it. In that case this poll stops without rescheduling.
            if (pendingConnects.isEmpty()) return
            
            if (billingClient.isReady) {
                resolvePendingConnects(true)
            } else if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTING) {
                mainHandler.postDelayed(this, CONNECT_POLL_MS)
            } else {
                // A client that is neither ready nor connecting will not become ready on its own,
                // so the waiters fail now instead of waiting for the timeout.
                resolvePendingConnects(false)
            }
        }
    }

    init {
        // Receives the result of every launchBillingFlow call. Each response code maps to one
        // fail-listener call with a fixed message.
        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Only the first purchase in an OK result is passed on, and any further
                    // purchases in the list are not reported. A null or empty list reports
                    // nothing.
                    val purchase = purchases?.firstOrNull()

                    purchase?.let {
                        mOnPurchaseUpdateListener?.onPurchase(it)
                    }
                }
                // Cancellation goes to onCancel rather than onError, so callers can tell a user's
                // choice apart from a failure.
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    // Handle an error caused by a user cancelling the purchase flow.
                    mOnPurchaseFailListener?.onCancel("User canceled the purchase")

                }
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                    // Handle an error caused by a network connection problem.
                    mOnPurchaseFailListener?.onError("Google Play Store service unavailable", billingResult.responseCode)

                }
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    // Handle an error where the user is not able to make a purchase because Google Play Billing is not available
                    mOnPurchaseFailListener?.onError("Billing unavailable" ,billingResult.responseCode)
                }
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                    // Handle an error where the requested product is not available for purchase.
                    mOnPurchaseFailListener?.onError("Item unavailable", billingResult.responseCode)
                }
                // 개발자 오류 (잘못된 요청 파라미터 등)
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                    mOnPurchaseFailListener?.onError("Developer error", billingResult.responseCode)
                }
                BillingClient.BillingResponseCode.ERROR -> {
                    // Handle any other type of error that may occur.
                    mOnPurchaseFailListener?.onError("Purchase error",billingResult.responseCode)
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    // Handle an error when the user has already owned the item.
                    mOnPurchaseFailListener?.onError("Item already owned", billingResult.responseCode)
                }
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                    // Handle an error when the user does not own the item.
                    mOnPurchaseFailListener?.onError("Item not owned",billingResult.responseCode)
                }
                else -> {
                    // Handle any other error codes.
                    mOnPurchaseFailListener?.onError("Unknown error: ${billingResult.responseCode}",billingResult.responseCode)
                }
            }
        }
        
        // Allows the client to report purchases that are not yet paid, for one-time products and
        // prepaid plans.
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .enablePrepaidPlans()
            .build()

        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(pendingPurchasesParams)
            .build()
    }

    /**
     * After clearing, purchase results from the flow listener go nowhere until a new listener is
     * set.
     */
    fun clearPurchaseUpdateListener() {
        mOnPurchaseUpdateListener = null
    }

    fun  clearPurchaseFailListener() {
        mOnPurchaseFailListener = null
    }

    /**
     * Wraps the lambda in the abstract listener type and replaces any earlier listener.
     */
    fun setPurchaseUpdateListener(onChange: (purchase: Purchase) -> Unit) {
        mOnPurchaseUpdateListener = object : PurchaseUpdateListener() {
            override fun onPurchase(purchase: Purchase) {
                onChange(purchase)
            }
        }
    }

    fun setPurchaseFailListener(
        onCancel: (reason: String) -> Unit,
        onError: (reason: String, code: Int) -> Unit
    ) {
        // Replaces any earlier fail listener, so only the most recent caller hears about failed or
        // cancelled flows.
        mOnPurchaseFailListener = object : PurchaseFailListener(){
            override fun onCancel(reason: String) {
                onCancel(reason)
            }

            override fun onError(message: String, code: Int) {
                onError(message, code)
            }

        }
    }

    /**
     * Lets callers replace or reset the code that querySubscriptionPrices reports after a
     * connection failure. Setting 0 makes it report the query's own code again.
     */
    fun setErrorCode(code: Int){
        errorCode = code
    }

    //region startConnection
    fun startConnection(
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // Each call starts its own connection attempt. A disconnect after a successful setup also
        // stores code 12 and calls onError, so onError can follow an earlier onSuccess.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onSuccess()
                } else {
                    // Keeps the setup code so later subscription price queries can report why
                    // billing is unavailable.
                    errorCode = billingResult.responseCode
                    // BILLING_UNAVAILABLE = 3
                    // SERVICE_UNAVAILABLE = 2
                    onError()
                }
            }

            override fun onBillingServiceDisconnected() {
                errorCode = 12
                onError()
                // NETWORK_ERROR = 12
            }
        })
    }
    //endregion

    //region whenReady
    fun whenReady(onReady: () -> Unit, onFail: () -> Unit) {
        // A ready client answers at once, without queueing or arming the timeout.
        if (billingClient.isReady) {
            onReady()
            return
        }
        pendingConnects.add(onReady to onFail)
        // Any caller after the first joins the running attempt and is settled together with it.
        if (pendingConnects.size > 1) return

        // Captured by the callbacks below to match late answers against the current attempt.
        val attempt = ++connectAttempt
        // Armed before either branch runs, so every attempt ends within CONNECT_TIMEOUT_MS even if
        // no answer ever comes.
        mainHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS)

        // When another startConnection call is already connecting, the client is polled rather
        // than asked to start a second connection.
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTING) {
            mainHandler.postDelayed(pollConnecting, CONNECT_POLL_MS)
        } else {
            // The answers are reposted to the main handler so the queue is settled on the main
            // looper. A late onError from a disconnect of the current attempt finds an empty queue
            // and does nothing.
            startConnection(
                onSuccess = { mainHandler.post { if (attempt == connectAttempt) resolvePendingConnects(true) } },
                onError = { mainHandler.post { if (attempt == connectAttempt) resolvePendingConnects(false) } }
            )
        }
    }

    private fun resolvePendingConnects(success: Boolean) {
        // Both timers are cancelled first so neither can fire again and settle a later attempt's
        // waiters.
        mainHandler.removeCallbacks(connectTimeout)
        mainHandler.removeCallbacks(pollConnecting)
        // The queue is copied and cleared before callbacks run. A callback that calls whenReady
        // again then starts a fresh attempt instead of joining, or altering, the list being
        // iterated.
        val toResolve = pendingConnects.toList()
        pendingConnects.clear()
        toResolve.forEach { (onReady, onFail) ->
            if (success) onReady() else onFail()
        }
    }

    fun isBillingReady(): Boolean = billingClient.isReady

    /**
     * Passes the purchase tokens of owned subscriptions. A failed query also passes an empty list,
     * so callers cannot tell an error apart from having no subscriptions.
     */
    fun queryPurchasedSubscriptions(onSuccess: (List<String>) -> Unit) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val tokens = purchases.map { it.purchaseToken }
                onSuccess(tokens)
            } else {
                // Handle the error or provide a default empty list
                onSuccess(emptyList())
            }
        }
    }

    /**
     * Looks up a single one-time product and passes the first details entry returned.
     */
    fun queryProductDetails(
        productId: String,
        onSuccess: (productDetails: ProductDetails) -> Unit,
        onError: () -> Unit
    ) {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()

        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .setProductId(productId)
            .build()

        productList.add(product)

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
            val productDetailsList = productDetailsResult.productDetailsList
            // Requires both an OK code and at least one entry. An OK result with no details still
            // goes to onError.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                // The try also covers onSuccess, so an exception thrown by the caller's callback
                // is turned into an onError call.
                try {
                    val productDetails = productDetailsList[0]
                    onSuccess(productDetails) // Return the first ProductDetails
                } catch(e: Exception){
                    e.printStackTrace()
                    onError()
                }
            } else {
                // Handle errors or no products found
                onError()
            }
        }
    }
    /**
     * Orders subscription offers by the price of their first pricing phase, cheapest first. For
     * example, 4,990,000 micros against 9,900,000 micros gives a negative result. T must be
     * SubscriptionOfferDetails or the cast throws, and an offer with no phases throws on the
     * index.
     */
    class PricePhaseComparator <T>: Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            val offer0  = (p0 as ProductDetails.SubscriptionOfferDetails).pricingPhases.pricingPhaseList[0]
            val offer1  = (p1 as ProductDetails.SubscriptionOfferDetails).pricingPhases.pricingPhaseList[0]
            return offer0.priceAmountMicros.compareTo(offer1.priceAmountMicros)
        }
    }
    //region queryPriceList
    fun queryPriceList(
        setPriceList: (List<ProductDetails>) -> Unit,
        onError: () -> Unit
    ) {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()

        // One one-time product entry is added per id from ChargeProducts, and all entries are sent
        // in a single request.
        val productIds = ChargeProducts.getProductIds()
        productIds.forEach { productId ->
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .setProductId(productId)
                .build()

            productList.add(product)
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
            val productDetailsList = productDetailsResult.productDetailsList
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                // The whole details list is passed in the order it is returned. An exception
                // thrown inside setPriceList is reported through onError.
                try{
                    setPriceList(productDetailsList)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    onError()
                }
            } else {
                // Handle errors or no products found
                onError()
            }
        }
    }
    //endregion queryPriceList

    // region querySubscriptionPrices
    fun querySubscriptionPrices(
        productId: String?,
        basePlanId: String? = null,
        setPriceList: (List<String>) -> Unit = {  } ,
        onBasicPrice: (desc: String, amount: Double, currency: String, formattedPrice: String) -> Unit = {_, _, _, _ ->},
        onError: (code: Int) -> Unit
    ) {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        // productId!! throws before any query is sent if the id is null.
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId!!)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            val productDetailsList = productDetailsResult.productDetailsList

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                try {
                    val productDetails = productDetailsList[0]
                    val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
                        ?.filter {
                            // A null basePlanId keeps every offer. Otherwise only offers whose
                            // plan id starts with the lowercased basePlanId are kept: "Monthly"
                            // matches "monthly-x", but not "Monthly-x".
                            basePlanId == null || it.basePlanId.startsWith(basePlanId.lowercase(Locale.ROOT))
                        }

                    // An OK query whose product has no matching offers reports the OK response
                    // code through onError, not a failure code.
                    if (subscriptionOfferDetails != null && subscriptionOfferDetails.isNotEmpty()) {

                        // The basic price is the first phase of the first kept offer in returned
                        // order, not in sorted order. Micros are divided by one million, so
                        // 4,990,000 micros becomes 4.99.
                        val basePrice = subscriptionOfferDetails[0].pricingPhases.pricingPhaseList[0]

                        onBasicPrice(
                            productDetails.description,
                            if (basePrice != null) basePrice.priceAmountMicros / 1000000.0 else 6800.0,
                            basePrice?.priceCurrencyCode ?: "KRW",
                            basePrice?.formattedPrice ?: ""
                        )
                        // The formatted first-phase prices are sorted cheapest first, so their
                        // order can differ from the offer that was used for onBasicPrice.
                        setPriceList (
                            subscriptionOfferDetails
                                .sortedWith(PricePhaseComparator<ProductDetails.SubscriptionOfferDetails>())
                                .map { sod ->
                                    sod.pricingPhases.pricingPhaseList[0].formattedPrice
                                }
                        )
                    } else {
                        // Handle errors or no products found
                        onError(billingResult.responseCode)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An exception reports the stored connection code, which is 0 if no connection
                    // failure was ever recorded.
                    onError(errorCode)
                }
            } else {
                // Handle errors or no products found
                if (errorCode == 0)
                    // When a connection failure was recorded earlier, that code wins over this
                    // query's own code. For example, an earlier disconnect reports 12 even if this
                    // query failed with a different code.
                    onError(billingResult.responseCode)
                else
                    onError(errorCode)
            }
        }
    }
    // endregion


    // region launch purchase
    fun launchPurchaseFlow(activity: Activity,
                           productCode: String?,
                           productType: String,
                           productId: String = "",
                           oldPurchaseToken: String = "", //값이 있으면 플랜 업그레이드/다운그레이드 시 oldPurchaseToken을 사용해야 합니다.
                           onFail : () -> Unit,
    ) {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        // productCode!! throws before the query if the code is null. productType is passed through
        // unchecked and is only tested after the details arrive.
        productList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productCode!!)
                .setProductType(productType)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsResult ->
            val productDetailsList = productDetailsResult.productDetailsList
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                try {
                    val productDetails = productDetailsList[0]
                    val billingFlowParamsBuilder = BillingFlowParams.newBuilder()

                    if (productType == BillingClient.ProductType.SUBS) {
                        val offerToken = productDetails.subscriptionOfferDetails
                            ?.firstOrNull {
                                 // The offer is matched by exact base plan id, built from the code
                                 // and id with underscores turned into hyphens. For example,
                                 // productCode "plan_a" and productId "month_1" give
                                 // "plan-a-month-1".
                                 it.basePlanId == "${productCode.replace('_', '-')}-${productId.replace('_', '-')}"
                            }
                            ?.offerToken

                        // Without a matching offer, only a log entry is written and the flow is
                        // not launched.
                        if (offerToken == null) {
                            SentryLogcatAdapter.e("BillingManager", "Offer token is null for subscription")
                            return@queryProductDetailsAsync
                        }

                        // Set the product details params
                        billingFlowParamsBuilder.setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                            )
                        )

                        // If an old purchase token is provided, set up the subscription update params
                        if (oldPurchaseToken.isNotEmpty()) {
                            // An empty oldPurchaseToken, which is the default, skips this step,
                            // and the flow buys a new subscription.
                            val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(oldPurchaseToken)
                                .build()

                            billingFlowParamsBuilder.setSubscriptionUpdateParams(subscriptionUpdateParams)
                        }
                    }
                    else if (productType == BillingClient.ProductType.INAPP) {
                        // For one-time purchases (INAPP products)
                        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()

                        // One-time products need no offer token, only the details.
                        billingFlowParamsBuilder.setProductDetailsParamsList(listOf(productDetailsParams))
                    }
                    else {
                        // if product type is neither SUBS nor INAPP, handle the error
                        onFail()
                        return@queryProductDetailsAsync
                    }

                    // Only SUBS and INAPP reach this point, since any other type returned through
                    // onFail above.
                    val billingFlowParams = billingFlowParamsBuilder.build()

                    // The purchase outcome is not read from this call. It arrives later in the
                    // purchases listener built in init.
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                } catch (e: Exception) {
                    // Exceptions from building the params or launching the flow are logged and
                    // reported through onFail.
                    SentryLogcatAdapter.e("BillingManager", "Error initiating purchase flow: ${e.message}")
                    e.printStackTrace()
                    onFail()
                }
            } else {
                SentryLogcatAdapter.e("BillingManager", "Error fetching product details or no products found.")
                onFail()
            }
        }
    }
    // endregion

    fun queryPurchases(onError: () -> Unit, onResult: (List<Purchase> ) -> Unit) {
        // Returns every owned one-time purchase unfiltered. Any non-OK code goes to onError
        // without the list.
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()

        val listener = { billingResult: BillingResult, purchases: List<Purchase> ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                onResult(purchases)
            } else {
                // Handle purchase query errors
                onError()
            }
        }

        billingClient.queryPurchasesAsync(queryPurchasesParams, listener)
    }

    fun queryPendingPurchase(
        productId: String,
        onNone: () -> Unit,
        onError: () -> Unit,
        onPending: (purchase: Purchase) -> Unit
    ) {
        // Checks subscriptions only, so a one-time product id never matches here.
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val listener = { billingResult: BillingResult, purchasesList: List<Purchase> ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // A purchase matches if any of its products equals productId.
                val matchingProducts = purchasesList.filter { purchase ->
                    purchase.products.contains(productId)
                }

                // Keeps matching purchases that are not yet acknowledged and have purchaseState 1.
                // onPending is called once for each of them, so it can run several times.
                val pendingPurchases = matchingProducts.filter { purchase ->
                    !purchase.isAcknowledged && purchase.purchaseState == 1
                }

                if (pendingPurchases.isNotEmpty()) {
                    // 미승인된 구매 항목이 있을 경우 모든 항목을 보류 중으로 처리
                    pendingPurchases.forEach { onPending(it) }
                } else {
                    // 미승인된 항목이 없을 경우, PENDING(2) 상태 항목이 있으면 오류로 처리
                    val isCancelled = matchingProducts.any { it.purchaseState == 2 }
                    // This is reached only when no unacknowledged state-1 purchase exists. Any
                    // matching purchase with state 2 leads to onError. No matches at all,
                    // including an empty list, leads to onNone.
                    if (isCancelled) {
                        onError()
                    } else {
                        onNone()
                    }
                }
            } else {
                // 구매 쿼리 오류 처리
                onError()
            }
        }

        billingClient.queryPurchasesAsync(queryPurchasesParams, listener)
    }

    fun acknowledgePurchase(
        isConsumed: Boolean,
        purchaseToken: String,
        onFailure: () -> Unit = { },
        onSuccess: () -> Unit,
    ){
        // When isConsumed is true, no request is sent and onSuccess runs at once. onFailure
        // defaults to doing nothing, so a failed acknowledgement is silent unless the caller
        // passes one.
        if (!isConsumed) {
            // Acknowledge the purchase as it's a new one
            val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            billingClient.acknowledgePurchase(acknowledgeParams){ billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onSuccess()
                } else {
                    onFailure()
                }
            }
        } else {
            // Item already handled, no need to handle again
            onSuccess()
        }
    }

    /**
     * Consuming a one-time purchase lets the same product be bought again. Both callbacks default
     * to doing nothing.
     */
    fun consumePurchase(
        purchaseToken: String,
        onFailure: () -> Unit = { },
        onSuccess: () -> Unit = { },
    ){

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        // The returned token is not used. Only the response code decides which callback runs.
        billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                onSuccess()
            } else {
                // Handle consume error
                SentryLogcatAdapter.e("BillingManager", "Failed to consume item: ${billingResult.responseCode}")
                onFailure()
            }
        }
    }

    /**
     * whenReady waits at most 5000 ms for a connection and checks an in-progress connection every
     * 200 ms.
     */
    private companion object {
        const val CONNECT_TIMEOUT_MS = 5000L
        const val CONNECT_POLL_MS = 200L
    }

    /**
     * Listener for a successful flow result. setPurchaseUpdateListener fills it from a lambda.
     */
    abstract class PurchaseUpdateListener {
        abstract fun onPurchase(purchase: Purchase)
    }

    /**
     * Listener for cancelled or failed flow results. setPurchaseFailListener fills it from two
     * lambdas.
     */
    abstract class PurchaseFailListener {
        abstract fun onCancel(reason: String)
        abstract fun onError(message: String, code: Int)
    }
}
