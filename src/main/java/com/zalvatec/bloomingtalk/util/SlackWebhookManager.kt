/*
 * Reports app events to Slack incoming webhooks: failed HTTP exchanges, timeouts, errors passed in
 * as JSON strings from the React Native layer, and purchase-flow steps. Each public entry checks
 * isEnabledEnvironment, picks one of three webhook URLs, and hands sendToSlack a lambda that
 * builds the message. sendToSlack runs that builder on the calling thread, then posts the JSON
 * from a new background thread through one shared OkHttpClient. Every builder produces the same
 * shape: a text line plus one attachment holding a color and a list of title/value fields, ending
 * with the user, time, app and device fields from addCommonFields. Failures inside the public
 * entry points are logged through SentryLogcatAdapter rather than thrown back to the caller.
 */
package com.zalvatec.bloomingtalk.util

import ai.lordevia.blooming.data.preference.Pref
import android.os.Build
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

object SlackWebhookManager {
    /**
     * Webhook for status 500 and above, and for React Native errors whose status can't be read.
     */
    private val url5xx =
        "https://hooks.slack.com/services/WEBHOOK_5XX_PLACEHOLDER"

    /**
     * Webhook for every status below 500, and for all timeouts.
     */
    private val url4xx =
        "https://hooks.slack.com/services/WEBHOOK_4XX_PLACEHOLDER"

    /**
     * Only purchase-flow events are posted here.
     */
    private val payWebHookUrl =
        "https://hooks.slack.com/services/WEBHOOK_PAY_PLACEHOLDER"

    /**
     * Built once with default settings and reused by every send, so all background posts share its
     * connection pool.
     */
    private val slackClient = OkHttpClient.Builder().build()
    /**
     * Resolved lazily through Koin on first access, which happens inside addCommonFields while a
     * message is being built, not when the object is first loaded.
     */
    private val pref: Pref by KoinJavaComponent.inject(Pref::class.java)

    fun sendHttpError(request: Request, response: Response) {
        if (!isEnabledEnvironment()) return

        // Routing uses the status alone: 503 goes to the 5xx hook, while 404 and any code below
        // 400 go to the 4xx hook.
        val webhookUrl = if (response.code >= 500) url5xx else url4xx
        // Passing a lambda defers message building into sendToSlack, so any exception while
        // reading bodies is caught and logged there.
        sendToSlack(webhookUrl) { createHttpErrorMessage(request, response) }
    }

    // React Native 에러 전송 (status 값에 따라 WebHook 선택, 파싱 실패 시 5xx)
    fun sendReactNativeError(errorData: String) {
        if (!isEnabledEnvironment()) return
        val webhookUrl = run {
            // A missing, empty or non-numeric status, or errorData that isn't JSON, all become
            // 500; "404" parses to 404 and selects the 4xx hook.
            val status = try { JSONObject(errorData).optString("status", "")?.toIntOrNull() ?: 500 } catch (e: Exception) { 500 }
            if (status >= 500) url5xx else url4xx
        }
        // If errorData isn't valid JSON, the builder's own parse throws, so sendToSlack logs the
        // error and nothing is posted, even though routing already fell back to 5xx.
        sendToSlack(webhookUrl) { createReactNativeErrorMessage(errorData) }
    }

    // 구매 플로우 전송 오버로드 (문자열 데이터 사용)
    fun sendPurchaseFlow(data: String) {
        if (!isEnabledEnvironment()) return
        // A malformed string is logged and swallowed, and nothing is sent.
        try {
            val json = JSONObject(data)
            // Calls the JSONObject overload, which repeats the environment check before sending.
            sendPurchaseFlow(json)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("SlackWebhook", "Failed to parse JSON string for purchase flow", e)
        }
    }

    // 구매 플로우 전송 오버로드 (JSONObject 직접 사용)
    fun sendPurchaseFlow(purchaseData: JSONObject) {
        if (!isEnabledEnvironment()) return
        sendToSlack(payWebHookUrl) { createPurchaseFlowMessage(purchaseData) }
    }

    /**
     * Android HTTP 타임아웃 에러를 Slack으로 전송
     */
    fun sendTimeoutError(request: Request, exception: Exception) {
        if (!isEnabledEnvironment()) return

        // 타임아웃은 4xx 웹훅으로 전송
        val webhookUrl = url4xx
        sendToSlack(webhookUrl) { createTimeoutErrorMessage(request, exception) }
    }

    /**
     * The message is built synchronously on the caller's thread inside the outer try; only the
     * network call runs on the new thread, which has its own try because exceptions there can't
     * reach the outer catch.
     */
    private fun sendToSlack(webhookUrl: String, messageProvider: () -> JSONObject) {
        try {
            val messageJson = messageProvider()
            val messageString = messageJson.toString()
            Log.d("SlackWebhook", "Sending message: $messageString")

            val request = Request.Builder()
                .url(LocalizedStrings.localServer()?.let { "$it/" + webhookUrl.substringAfter("//").substringAfter("/") } ?: webhookUrl)
                .post(messageString.toRequestBody("application/json".toMediaType()))
                .build()

            // A new thread is started for each message, so sends are neither queued nor ordered,
            // and two quick events may arrive in either order.
            Thread {
                try {
                    // execute blocks this thread until the post finishes, and use closes the
                    // response afterwards even if an exception is thrown.
                    slackClient.newCall(request).execute().use { response ->
                        Log.d("SlackWebhook", "Response code: ${response.code}")
                        // string() reads and consumes the reply body, which causes no harm here
                        // because the response is discarded after logging.
                        Log.d("SlackWebhook", "Response body: ${response.body?.string()}")
                        if (!response.isSuccessful) {
                            SentryLogcatAdapter.e("SlackWebhook", "Failed to send message. Code: ${response.code}")
                        } else {
                            Log.d("SlackWebhook", "Message sent successfully")
                        }
                    }
                } catch (e: IOException) {
                    // IOException covers network and timeout failures; the second catch stops any
                    // other error from ending the thread uncaught.
                    SentryLogcatAdapter.e("SlackWebhook", "IOException while sending to Slack", e)
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("SlackWebhook", "Unexpected error while sending to Slack", e)
                }
            }.start()
        } catch (e: Exception) {
            SentryLogcatAdapter.e("SlackWebhook", "Error creating Slack message", e)
        }
    }

    /**
     * Builds the message from a live OkHttp exchange. Labels and colors follow the same 500/400
     * thresholds as routing, so a 302 gets the generic label and "#ff0000".
     */
    internal fun createHttpErrorMessage(request: Request, response: Response): JSONObject {
        val errorType = when {
            response.code >= 500 -> "🚨 Android Server Error (5xx)"
            response.code >= 400 -> "⚠️ Android Client Error (4xx)"
            else -> "❌ Android HTTP Error"
        }

        val color = when {
            response.code >= 500 -> "danger"
            response.code >= 400 -> "warning"
            else -> "#ff0000"
        }

        return JSONObject().apply {
            put("text", "[Android] $errorType Detected")
            put("attachments", JSONArray().apply {
                put(JSONObject().apply {
                    put("color", color)
                    put("fields", JSONArray().apply {
                        put(createField("Request URL", request.url.toString(), false))
                        put(createField("Method", request.method, true))

                        // 요청 본문이 있는 경우 추가
                        request.body?.let { body ->
                            try {
                                // Writing the body into a fresh Buffer copies its bytes out for
                                // display; if the write fails, only this field is replaced with
                                // "Failed to read body".
                                val buffer = Buffer()
                                body.writeTo(buffer)
                                val bodyString = buffer.readUtf8()

                                // 긴 본문은 잘라내기
                                val truncatedBody = if (bodyString.length > 500) {
                                    "${bodyString.substring(0, 500)}..."
                                } else {
                                    bodyString
                                }

                                // A body over 500 chars is cut to its first 500 plus "...", so a
                                // 750-char body shows 503 chars; shorter bodies pass unchanged.
                                put(createField("Request Body", truncatedBody, false))
                            } catch (e: Exception) {
                                put(createField("Request Body", "Failed to read body", false))
                            }
                        }

                        put(createField("Error Code", response.code.toString(), true))

                        try {
                            // 응답 본문을 소비하지 않도록 버퍼 복사본에서 읽음
                            response.body?.let { body ->
                                val data: BufferedSource = body.source()
                                // Pulls the entire response body into the source's buffer. Cloning
                                // that buffer and reading the clone leaves the original bytes
                                // unread, so the caller can still read the body afterwards.
                                data.request(Long.MAX_VALUE)
                                val buffer = data.buffer.clone()
                                val error = buffer.readUtf8()

                                // 긴 에러 메시지는 잘라내기
                                val truncatedError = if (error.length > 500) {
                                    "${error.substring(0, 500)}..."
                                } else {
                                    error
                                }

                                put(createField("Error Body", truncatedError, false))
                            }
                        } catch (e: Exception) {
                            // Covers any failure while buffering, cloning or decoding; when the
                            // response has no body, no Error Body field is added at all.
                            put(createField("Error Body", "Failed to read body", false))
                        }

                        // Appended last so the shared fields follow the request-specific ones.
                        addCommonFields(this)
                    })
                })
            })
        }
    }

    /**
     * Expects errorData to be a JSON object with optional keys status, fullURL, method,
     * requestData, responseData and timestamp; malformed JSON makes the first line throw.
     */
    internal fun createReactNativeErrorMessage(errorData: String): JSONObject {
        val obj = JSONObject(errorData)
        val status = obj.optString("status", "")
        // "503" gives 503 and the 5xx label; an empty or non-numeric status gives null, which
        // leads to the generic label and "#ff0000".
        val statusCode = status.toIntOrNull()
        val errorType = when {
            statusCode != null && (statusCode >= 500) -> "🚨 React Native Server Error (5xx)"
            statusCode != null && (statusCode >= 400) -> "⚠️ React Native Client Error (4xx)"
            else -> "❌ React Native HTTP Error"
        }

        val color = when {
            statusCode != null && (statusCode >= 500) -> "danger"
            statusCode != null && (statusCode >= 400) -> "warning"
            else -> "#ff0000"
        }

        return JSONObject().apply {
            put("text", "[Android] $errorType")
            put("attachments", JSONArray().apply {
                put(JSONObject().apply {
                    put("color", color)
                    put("fields", JSONArray().apply {
                        // Request URL
                        val requestUrl = obj.optString("fullURL", "")
                        // Each optional field is skipped when its value is empty or equals the
                        // literal it is compared against, such as "Unknown URL".
                        if (requestUrl?.isNotEmpty() == true && requestUrl != "Unknown URL") {
                            put(createField("Request URL", requestUrl, false))
                        }

                        // Method
                        val method = obj.optString("method", "")
                        if (method?.isNotEmpty() == true && method != "Unknown Method") {
                            put(createField("Method", method, true))
                        }

                        // Request Body (긴 본문은 잘라내기)
                        val requestData = obj.optString("requestData", "")
                        if (requestData?.isNotEmpty() == true && requestData != "No request data") {
                            val truncatedRequestData = if (requestData.length > 500) {
                                "${requestData.substring(0, 500)}..."
                            } else {
                                requestData
                            }
                            put(createField("Request Body", truncatedRequestData, false))
                        }

                        // Error Code
                        val errorCode = status
                        // Shows the raw status text, so a non-numeric value other than "Unknown
                        // status" still appears here.
                        if (errorCode?.isNotEmpty() == true && errorCode != "Unknown status") {
                            put(createField("Error Code", errorCode, true))
                        }

                        // Error Body (긴 본문은 잘라내기)
                        var errorBody = obj.optString("responseData", "")
                        if (errorBody?.isNotEmpty() == true && errorBody != "No response data") {
                            // Uses the same 500-char cap as the request body, appending "..." when
                            // the value is cut.
                            val truncatedErrorBody = if (errorBody.length > 500) {
                                "${errorBody.substring(0, 500)}..."
                            } else {
                                errorBody
                            }
                            put(createField("Error Body", truncatedErrorBody, false))
                        }

                        // 공통 필드들 추가
                        val timestamp = obj.optString("timestamp", "")
                        // A timestamp string is passed through and read as milliseconds; without
                        // one, the time of building is used.
                        if (timestamp?.isNotEmpty() == true) {
                            addCommonFields(this, timestamp)
                        } else {
                            addCommonFields(this)
                        }
                    })
                })
            })
        }
    }

    /**
     * 타임아웃 에러용 Slack 메시지 생성
     */
    internal fun createTimeoutErrorMessage(request: Request, exception: Exception): JSONObject {
        // A timeout has no response to read, so the error code is the fixed text TIMEOUT and the
        // body is the exception message, or "Request timeout" when the exception has none.
        return JSONObject().apply {
            put("text", "[Android] ⏰ Android Timeout Error Detected")
            put("attachments", JSONArray().apply {
                put(JSONObject().apply {
                    put("color", "warning")
                    put("fields", JSONArray().apply {
                        put(createField("Request URL", request.url.toString(), false))
                        put(createField("Method", request.method, true))

                        // 요청 본문이 있는 경우 추가
                        request.body?.let { body ->
                            try {
                                // Copies the request body out the same way as the HTTP error
                                // builder, with the same fallback text on failure.
                                val buffer = Buffer()
                                body.writeTo(buffer)
                                val bodyString = buffer.readUtf8()

                                // 긴 본문은 잘라내기
                                val truncatedBody = if (bodyString.length > 500) {
                                    "${bodyString.substring(0, 500)}..."
                                } else {
                                    bodyString
                                }

                                put(createField("Request Body", truncatedBody, false))
                            } catch (e: Exception) {
                                put(createField("Request Body", "Failed to read body", false))
                            }
                        }

                        // 타임아웃 전용 에러 코드
                        put(createField("Error Code", "TIMEOUT", true))

                        // 예외 메시지
                        put(createField("Error Body", exception.message ?: "Request timeout", false))

                        addCommonFields(this)
                    })
                })
            })
        }
    }

    /**
     * 구매 플로우 Slack 메시지 생성
     */
    internal fun createPurchaseFlowMessage(purchaseData: JSONObject): JSONObject {
        // A missing flowType becomes "unknown", which falls to the default gray branch.
        val flowType = purchaseData.optString("flowType", "unknown")

        // Matching ignores case: "PAYMENT_FAILURE" selects "Payment Failed" with the "danger"
        // color, while the Flow Type field below still shows the original spelling.
        val (title, color, emoji) = when (flowType.lowercase()) {
            "start_payment" -> Triple("Purchase Flow Started", "#36a64f", "🛒")
            "payment_success" -> Triple("Payment Success - API Attempt", "good", "💳")
            "payment_failure" -> Triple("Payment Failed", "danger", "❌")
            "api_success" -> Triple("Purchase Flow Complete", "good", "💳")
            "api_failure" -> Triple("API Response Failed", "warning", "⚠️")
            else -> Triple("Purchase Flow Event", "#808080", "💳")
        }

        return JSONObject().apply {
            put("text", "[Android] $emoji $title")
            put("attachments", JSONArray().apply {
                put(JSONObject().apply {
                    put("color", color)
                    put("fields", JSONArray().apply {
                        // 플로우 타입
                        put(createField("Flow Type", flowType, true))

                        // 구매 타입
                        val purchaseType = purchaseData.optString("purchaseType", "")
                        if (purchaseType.isNotEmpty()) {
                            put(createField("Purchase Type", purchaseType, true))
                        }

                        // 결제 방법
                        val method = purchaseData.optString("method", "").let {
                            // Known method names, in any letter case, become labeled names; any
                            // other value is shown as given, and an empty value adds no field.
                            when(it.lowercase()) {
                                "alipay" -> "🔵 Alipay"
                                "wechat" -> "🟢 WeChat Pay"
                                "google" -> "🟡 Google Play"
                                else -> it
                            }
                        }
                        if (method.isNotEmpty()) {
                            put(createField("Payment Method", method, true))
                        }

                        // 상품 & 가격 정보
                        val productId = purchaseData.optString("productId", "")
                        // Each of these fields is added only when its key yields a non-empty
                        // string; optString converts numbers to text, so an amount of 9.99 shows
                        // as "9.99".
                        if (productId.isNotEmpty()) {
                            put(createField("Product ID", productId, true))
                        }

                        val amount = purchaseData.optString("amount", "")
                        if (amount.isNotEmpty()) {
                            put(createField("Amount", amount, true))
                        }

                        val currency = purchaseData.optString("currency", "")
                        if (currency.isNotEmpty()) {
                            put(createField("Currency", currency, true))
                        }

                        // Transaction ID & Error Message
                        val transactionId = purchaseData.optString("transactionId", "")
                        if (transactionId.isNotEmpty()) {
                            put(createField("Transaction ID", transactionId, false))
                        }

                        val errorMessage = purchaseData.optString("errorMessage", "")
                        if (errorMessage.isNotEmpty()) {
                            put(createField("Error Message", errorMessage, false))
                        }

                        // Additional Data (긴 본문은 잘라내기)
                        val additionalData = purchaseData.optString("additionalData", "")
                        if (additionalData.isNotEmpty()) {
                            // The cap here is lower than for request bodies: a 450-char value
                            // becomes its first 300 chars plus "...".
                            val truncatedData = if (additionalData.length > 300) {
                                "${additionalData.substring(0, 300)}..."
                            } else {
                                additionalData
                            }
                            put(createField("Additional Data", truncatedData, false))
                        }

                        // 공통 필드들 추가
                        addCommonFields(this)
                    })
                })
            })
        }
    }

    /**
     * All common fields are added inside one try, so a failure partway, for example while reading
     * a preference, keeps the fields already added and skips the rest.
     */
    private fun addCommonFields(fieldsArray: JSONArray, customTimestamp: String? = null) {
        try {
            // Optional fields
            val userId = pref.getLong("USER_ID")
            // A zero id is treated as absent and left out.
            if (userId != null && userId != 0L) {
                fieldsArray.put(createField("User ID", userId.toString(), true))
            }

            val phoneNumber = pref.getString("USER_PHONE_NUMBER")
            // A null or empty phone number adds no field.
            if (phoneNumber?.isNotEmpty() == true) {
                fieldsArray.put(createField("User Phone Number", phoneNumber, true))
            }

            // DateTime
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val timestamp = if (customTimestamp?.isNotEmpty() == true) {
                // customTimestamp가 있으면 사용 (밀리초 형태)
                try {
                    // Only plain integer milliseconds parse; text such as "abc" throws, and the
                    // current time is used instead.
                    val timestampMs = customTimestamp.toLong()
                    Date(timestampMs)
                } catch (e: Exception) {
                    Date()
                }
            } else {
                // customTimestamp가 없으면 기본값 (현재 시간)
                Date()
            }

            // 기기의 시간대 설정에 따라 포맷
            val dateTime = dateFormat.format(timestamp)
            fieldsArray.put(createField("DateTime", dateTime, true))

            // App ID
            fieldsArray.put(createField("App ID", "com.zalvatec.bloomingtalk", true))

            // App Version
            fieldsArray.put(createField("Version", "2.2.0", true))

            // China
            val isChina = Common.isChina
            // The value of Common.isChina is printed as "true" or "false".
            fieldsArray.put(createField("China", isChina.toString(), true))

            // Device
            fieldsArray.put(createField("Android Version", "API ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})", true))

            fieldsArray.put(createField("Device", "${Build.MANUFACTURER} ${Build.MODEL}", true))
        } catch (e: Exception) {
            SentryLogcatAdapter.e("SlackWebhook", "Error adding common fields", e)
        }
    }

    /**
     * Setting short to true lets Slack lay fields out side by side; long values such as URLs and
     * bodies are passed false so each takes a full row.
     */
    private fun createField(title: String, value: String, isShort: Boolean): JSONObject {
        return JSONObject().apply {
            put("title", title)
            put("value", value)
            put("short", isShort)
        }
    }

    /**
     * Returns true unconditionally, so every public entry goes on to send.
     */
    private fun isEnabledEnvironment(): Boolean {
        return true
    }
}
