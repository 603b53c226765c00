/*
 * Bridges React Native JavaScript calls to native Android work. Most methods cast the current
 * activity to MainActivity and hand it payment, membership, music, reminder or notification
 * requests. Price and product queries go through the injected BillingManager, and their results go
 * back as pretty-printed Gson JSON strings through a Promise. Reminders and playlists are
 * collected from Koin-injected repositories on an IO coroutine and converted into React arrays of
 * maps. Every payment entry point first asks the activity whether a payment is in progress, so a
 * second tap does not start a parallel purchase.
 */
package com.zalvatec.bloomingtalk.chat

import ai.lordevia.blooming.data.preference.Pref
import android.content.Context
import api.AlarmApi
import api.PlaylistService
import app.result.ApiResponse
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.chat.view.ChatAliasActivity
import app.billing.ArtistStoreProduct
import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.zalvatec.bloomingtalk.reminder.view.ReminderActivity
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.ProductUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

class ChatModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * All four dependencies use Koin's lazy `inject`, so each one is resolved from the container
     * on first access rather than when the module is constructed.
     */
    val billingManager : BillingManager by inject(BillingManager::class.java)
    val pref : Pref by inject(Pref::class.java)
    val alarmRepository : AlarmApi by inject(AlarmApi::class.java)
    val playListRepository : PlaylistService by inject(PlaylistService::class.java)

    /**
     * JavaScript reaches this module under this exact string, so renaming it breaks every call
     * site on the JS side.
     */
    override fun getName(): String {
        return "ChatModule"
    }

    @ReactMethod
    fun closeChatFragment() {
        (currentActivity as MainActivity?)?.closeChatFragment()
    }

    @ReactMethod
    fun dismissKeyboard() {
        // The activity is captured before posting, so the posted block works on the activity that
        // was current when JS made the call.
        val activity = currentActivity ?: return
        // Keyboard and focus changes must happen on the main thread, while React methods are
        // invoked off it; posting to the main looper moves the work there.
        Handler(Looper.getMainLooper()).post {
            val v = activity.currentFocus
            // If no view has focus, there is no window token to hide the keyboard from, so the
            // call does nothing.
            if (v != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                v.clearFocus()
            }
        }
    }

    @ReactMethod
    fun subscribePlan(
        productName: String,
        promise: Promise
    ) {
        val activity = (currentActivity as MainActivity?)
        val gson = GsonBuilder().setPrettyPrinting().create()
        // A purchase already in progress settles the promise with the literal string "null" rather
        // than JSON, so JS must check for that value before parsing.
        if (activity?.isPaymentInProgress() == true) {
            promise.resolve("null")
            return
        }
        activity?.bill(
            productName
        ) {
            // Whatever the activity reports when billing finishes is serialized as-is with Gson
            // and resolved as a string.
            promise.resolve(gson.toJson(it))
        }
    }

    @ReactMethod
    fun subscribePlanAlipay(
        productName: String,
        promise: Promise
    ) {
        val activity = (currentActivity as MainActivity?)
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Same in-progress guard and "null" result as subscribePlan; only the activity's payment
        // method differs.
        if (activity?.isPaymentInProgress() == true) {
            promise.resolve("null")
            return
        }
        activity?.billingAlipay(
            productName
        ) {
            promise.resolve(gson.toJson(it))
        }
    }

    @ReactMethod
    fun subscribePlanWechat(
        productName: String,
        promise: Promise
    ) {
        val activity = (currentActivity as MainActivity?)
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Same in-progress guard and "null" result as subscribePlan, routed to the WeChat billing
        // path.
        if (activity?.isPaymentInProgress() == true) {
            promise.resolve("null")
            return
        }
        activity?.billingWechat(
            productName
        ) {
            promise.resolve(gson.toJson(it))
        }
    }

    /**
     * Unlike the other methods, this one casts with `as?`, so a current activity of another type
     * yields null and the callback is never invoked instead of throwing a ClassCastException.
     */
    @ReactMethod
    fun checkSubscribe(
        transactionId: String,
        isAcknowledged: Boolean,
        callback: Callback
    ) {
        (currentActivity as? MainActivity)?.checkSubscribe(transactionId, isAcknowledged){
            callback.invoke()
        }
    }

    @ReactMethod
    fun getPrice(productName: String, promise: Promise) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Passing null as the second argument asks for prices without a plan filter, while
        // getPriceItem passes a plan name.
        billingManager.querySubscriptionPrices(
            productName,
            null,
            {
                promise.resolve(gson.toJson(it))
            },
            onError = {
                if (it == 3) {
                    promise.reject(productName, "Google Account Error")
                } else {
                    promise.reject(productName, "Price List is Empty")
                }
            }
        )
    }

    @ReactMethod
    fun getPriceItem(productName: String, planName: String, promise: Promise) {
        billingManager.querySubscriptionPrices(
            productName,
            planName,
            {
                // Only the first entry of the returned list is resolved, unserialized.
                promise.resolve(it[0])
            },
            onError = {
                promise.reject(productName, "Price List is Empty")
            }
        )
    }

    @ReactMethod
    fun getBasicProduct(productName: String, promise: Promise) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        // The "basic" plan is requested, and its price arrives through onBasicPrice as four
        // separate values rather than a list.
        billingManager.querySubscriptionPrices(
            productName,
            "basic",
            onBasicPrice = { description, price, priceCurrencyCode, formattedPrice ->
                promise.resolve(gson.toJson(
                    ArtistStoreProduct(
                        productName,
                        100,
                        price,
                        priceCurrencyCode,
                        Common.updateFormattedPrice(formattedPrice, BuildConfig.IS_BETA)
                    )
                ))
            },
            onError = {
                val productData = if (Common.isChinesePhoneWithoutPlayStore(reactApplicationContext)
                    || !Common.isPlayStoreInstalled(reactApplicationContext)) {
                    ProductUtil.getBasicProductData(productName)
                } else {
                    // 해외 유저인 경우, 구글 결제 실패 시 하드코딩된 기본 상품 반환
                    ArtistStoreProduct(
                        productName,
                        100,
                        4.99,
                        "USD",
                        Common.updateFormattedPrice("$4.99", BuildConfig.IS_BETA)
                    )
                }
                promise.resolve(gson.toJson(productData))
            }
        )
    }

    @ReactMethod
    fun charge(
        productName: String,
        membershipId: String,
        type: String,
        platform: String,
        artistId: Double,
        artistName: String,
        artistImageUrl: String
    ) {
        // Minor mode blocks the purchase before any activity call; a missing translation falls
        // back to an empty toast message.
        val isMinorModeEnabled = pref.getBoolean("MINOR_MODE_ENABLED", false)

        if (isMinorModeEnabled) {
            val message =
                Common.getFanTranslation(reactApplicationContext, "settings", "setting_minor_toast_5") ?: ""

            // Toast has to be shown on the main thread, hence the post.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    reactApplicationContext,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }

            return
        }

        val activity = (currentActivity as MainActivity?)
        // A purchase in progress makes the call return silently, and JS gets no signal back from
        // this method.
        if (activity?.isPaymentInProgress() == true) {
            return
        }
        // membershipId arrives as a string and must be numeric, or toLong throws; artistId arrives
        // as a JS number (Double) and toLong truncates it, e.g. 12.9 becomes 12.
        activity?.charge(productName, membershipId.toLong(), type, platform, artistId.toLong(), artistName, artistImageUrl)
    }

    @ReactMethod
    fun subscribe(
        productName: String,
        type: String,
        platform: String,
        price: Double,
        currency: String,
        artistId: Double,
        artistName: String,
        artistImageUrl: String
    ) {
        // Same minor-mode block as charge, with the same toast key.
        val isMinorModeEnabled = pref.getBoolean("MINOR_MODE_ENABLED", false)

        if (isMinorModeEnabled) {
            val message =
                Common.getFanTranslation(reactApplicationContext, "settings", "setting_minor_toast_5") ?: ""

            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    reactApplicationContext,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }

            return
        }

        val activity = (currentActivity as MainActivity?)
        if (activity?.isPaymentInProgress() == true) {
            return
        }
        // price and currency pass through as received from JS, and only artistId is converted, by
        // truncating to Long.
        activity?.subscribe(productName, type, platform, price, currency, artistId.toLong(), artistName, artistImageUrl)
    }

    @ReactMethod
    fun getProductInfo(promise: Promise) {
        // This locally defined product list supplies fields the store does not return (message
        // count, best flag, sale fields), matched by product id.
        val basicProductData = ProductUtil.getProductData()
        val gson = GsonBuilder().setPrettyPrinting().create()

        billingManager.queryPriceList(
            setPriceList = { productList ->
                promise.resolve(
                    gson.toJson(
                        productList.map {
                            // A store product with no local match falls back to 100 messages, a
                            // null best flag and sale percent, and a sale date of 30.
                            val basicProduct = basicProductData.find { product -> product.id == it.productId }
                            ArtistStoreProduct(
                                it.productId,
                                basicProduct?.messageCount ?: 100,
                                it.oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble()
                                    ?.div(1000000) ?: 0.0,
                                it.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "KRW",
                                Common.updateFormattedPrice(
                                    it.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                                    BuildConfig.IS_BETA
                                ),
                                basicProduct?.isBest, // 하드 코딩된 상품에서 가져옴
                                basicProduct?.sailPercent, // 하드 코딩된 상품에서 가져옴
                                basicProduct?.sailDate ?: 30 // 하드 코딩된 상품에서 가져옴
                            )
                        }.sortedByDescending { product -> product.messageCount }
                    )
                )
            },
            onError = {
                val productData = if (Common.isChinesePhoneWithoutPlayStore(reactApplicationContext)
                    || !Common.isPlayStoreInstalled(reactApplicationContext)) {
                    // As in getBasicProduct, a query failure resolves with local data instead of
                    // rejecting; the list chosen depends on the Play Store checks.
                    basicProductData
                } else {
                    // 해외 유저인 경우, 구글 결제 실패 시 하드코딩된 상품 반환
                    ProductUtil.getProductData(true)
                }

                promise.resolve(gson.toJson(productData))
            }
        )
    }

    @ReactMethod
    fun subscribeNotiChannel(
        callback: Callback
    ) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        (currentActivity as MainActivity?)?.subscribeNotiItem {
            callback(
                gson.toJson(
                    NewChatItem(
                        it.channelName,
                        it.message,
                        it.isArtist,
                        it.contentType
                    )
                )
            )
        }
    }

    @ReactMethod
    fun getIsEnableSubscribe(
        callback: Callback
    ) {
        (currentActivity as MainActivity?)?.checkMembership {
            // The activity's membership result is forwarded to JS unchanged.
            callback(it)
        }
    }

    @ReactMethod
    fun connectSpotify() {
        (currentActivity as MainActivity?)?.connectSpotify()
    }

    @ReactMethod
    fun playMusic(
        playListId: String,
        playListData: String,
        musicData: String,
        name: String?,
        isDeletable: Boolean,
        isProfileMusic: Boolean
    ) {
        (currentActivity as MainActivity?)?.playMusic(
            playListId.toLong(),
            playListData,
            musicData,
            name,
            isDeletable,
            isProfileMusic
        )
    }

    @ReactMethod
    fun updateChatInfo() {
        (currentActivity as MainActivity?)?.sendEvent()
    }

    @ReactMethod
    fun updateReminder(artistId: String, channel: String, reminderJson: String){
        // The non-null cast and the toLong parse can both throw; either failure is only printed,
        // and JS receives no error.
        try {
            (currentActivity as MainActivity).updateReminder(artistId.toLong(), channel, reminderJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun openChatAliasActivity(params: ReadableMap) {
        val activity = currentActivity ?: return
        // artistId and heartLevel are read without a hasKey check, so JS must always send them;
        // the two names default to empty strings, and the four optional keys become null when
        // absent.
        val artistId = params.getInt("artistId")
        val artistName = params.getString("artistName") ?: ""
        val userName = params.getString("userName") ?: ""
        val artistImage = if (params.hasKey("artistImage")) params.getString("artistImage") else null
        val userImage = if (params.hasKey("userImage")) params.getString("userImage") else null
        val artistAlias = if (params.hasKey("artistAlias")) params.getString("artistAlias") else null
        val userAlias = if (params.hasKey("userAlias")) params.getString("userAlias") else null
        val heartLevel = params.getInt("heartLevel")

        activity.startActivity(
            ChatAliasActivity.createIntent(
                activity,
                artistId,
                artistName,
                userName,
                artistImage,
                userImage,
                artistAlias,
                userAlias,
                heartLevel
            )
        )
    }

    @ReactMethod
    fun openReminderActivity(params: ReadableMap) {
        val activity = currentActivity ?: return
        val channelName = params.getString("channelName") ?: ""
        // A missing alarmId is passed as null; a present one is read as Int and widened to Long.
        val alarmId = if (params.hasKey("alarmId")) params.getInt("alarmId").toLong() else null

        activity.startActivity(
            ReminderActivity.createIntent(
                activity,
                channelName,
                alarmId
            )
        )
    }

    @ReactMethod
    fun getReminders(channelName: String, promise: Promise) {
        // The network flow runs on an IO coroutine so the bridge call returns at once, and the
        // promise is settled later from inside the collector.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                alarmRepository.getAlarms(channelName).collect { result ->
                    when (result) {
                        is ApiResponse.SuccessResponse -> {
                            // A success with null data resolves an empty array rather than
                            // rejecting.
                            val reminders = result.data ?: emptyList()
                            val resultArray = Arguments.createArray()

                            reminders.forEach { reminder ->
                                val map = Arguments.createMap()
                                // due is sent as its toString text, and a null repeatDays becomes
                                // an empty array so JS always sees an array.
                                map.putInt("id", reminder.id.toInt())
                                map.putString("due", reminder.due.toString())
                                map.putString("message", reminder.message)
                                map.putString("timezone", reminder.timezone)

                                val repeatDays = Arguments.createArray()
                                reminder.repeatDays?.forEach { day ->
                                    repeatDays.pushInt(day)
                                }
                                map.putArray("repeatDays", repeatDays)
                                map.putString("voiceUrl", reminder.voiceUrl)
                                // A null channel is sent as an empty string.
                                map.putString("channel", reminder.channel ?: "")

                                resultArray.pushMap(map)
                            }

                            promise.resolve(resultArray)
                        }
                        is ApiResponse.ErrorResponse -> {
                            promise.reject("ERROR", "Failed to load reminders")
                        }
                        is ApiResponse.EmptyResponse -> {}
                    }
                }
            } catch (e: Exception) {
                // Exceptions thrown while collecting reject with their message, or "Unknown error"
                // when the message is null.
                promise.reject("ERROR", e.message ?: "Unknown error")
            }
        }
    }

    @ReactMethod
    fun getPlaylist(playlistId: Int, promise: Promise) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The JS integer id is widened to Long for the repository call.
                playListRepository.getPlayList(playlistId.toLong()).collect { result ->
                    when (result) {
                        is ApiResponse.SuccessResponse -> {
                            val playlists = result.data ?: emptyList()
                            val resultArray = Arguments.createArray()

                            playlists.forEach { music ->
                                val map = Arguments.createMap()
                                // The keys are snake_case because the JS side reads these names; a
                                // missing id becomes 0.0 and a missing Apple id an empty string.
                                map.putDouble("id", music.id?.toDouble() ?: 0.0)
                                map.putString("apple_id", music.appleId ?: "")
                                map.putString("spotify_id", music.spotifyUri)
                                map.putString("apple_preview_url", music.previewUrl)
                                map.putString("song_artist", music.artistName)
                                map.putString("title", music.musicTitle)

                                resultArray.pushMap(map)
                            }

                            promise.resolve(resultArray)
                        }

                        is ApiResponse.ErrorResponse -> {
                            promise.reject("ERROR", "Failed to load playlist")
                        }

                        is ApiResponse.EmptyResponse -> {}
                    }
                }
            } catch (e: Exception) {
                promise.reject("ERROR", e.message ?: "Unknown error")
            }
        }
    }
}
