package com.zalvatec.bloomingtalk.util

import android.os.Build
import io.sentry.android.core.SentryLogcatAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject
import prefs.PreferenceStore

/**
 * Slack notifier for HTTP errors and purchase events.
 *
 * Routes:
 * - 5xx errors → url5xx
 * - Other HTTP errors and timeouts → url4xx
 * - Purchase events → payWebHookUrl
 *
 * Automatically injects user data:
 * - User ID
 * - User Phone Number
 * - DateTime
 * - App info
 * - Device info
 *
 * Usage:
 *   SlackNotifier.reportHttpError(request, response)
 *   SlackNotifier.reportPurchase(data)
 */
object SlackNotifier {

    // Webhook URLs — one per event type
    private val url5xx     = "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_5XX"
    private val url4xx     = "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_4XX"
    private val payWebHookUrl = "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_PAYMENT"

    private const val TAG = "SlackWebhook"

    // HTTP client for webhook requests
    private val slackClient: OkHttpClient = OkHttpClient.Builder().build()

    private val pref: PreferenceStore by inject<PreferenceStore>(PreferenceStore::class.java)

    fun isEnabled(): Boolean {
        return true  // Always enabled
    }

    /**
     * Add user data and common fields to Slack payload
     */
    private fun addCommonFields(fields: JSONArray, dateTime: String? = null) {
        try {
            // Only add User ID if it exists and is not 0
            val userId = pref.getLongOrZero("USER_ID")
            if (userId != 0L) {
                fields.put(createField("User ID", userId.toString(), true))
            }

            // Only add User Phone Number if it exists and is not empty
            val userPhone = pref.getStringOrNull("USER_PHONE_NUMBER")
            if (!userPhone.isNullOrEmpty()) {
                fields.put(createField("User Phone Number", userPhone, true))
            }

            // Add DateTime in yyyy-MM-dd HH:mm:ss format
            val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            val currentDateTime = if (dateTime != null && dateTime.isNotEmpty()) {
                // Use dateTime as a millisecond timestamp if it parses, otherwise use current time
                try {
                    val timestamp = dateTime.toLongOrNull()
                    if (timestamp != null) {
                        java.util.Date(timestamp)
                    } else {
                        java.util.Date() // If not a valid timestamp, use current time
                    }
                } catch (e: Exception) {
                    java.util.Date() // On any error, use current time
                }
            } else {
                java.util.Date() // Use current time if dateTime is null or empty
            }
            val formattedDateTime = dateFormat.format(currentDateTime)
            fields.put(createField("DateTime", formattedDateTime, true))

            // Add app and device info
            fields.put(createField("App ID", "com.zalvatec.bloomingtalk", true))
            fields.put(createField("Version", "2.6.2", true))


            fields.put(createField("China", LocalizedStrings.isChina().toString(), true))
            fields.put(createField("Android Version", "API ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})", true))
            fields.put(createField("Device", "${Build.MANUFACTURER} ${Build.MODEL}", true))

        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Error adding common fields", e)
        }
    }

    /**
     * Create a Slack field JSON object
     */
    private fun createField(title: String, value: String, short: Boolean): JSONObject {
        return JSONObject().apply {
            put("title", title)
            put("value", value)
            put("short", short)
        }
    }

    /**
     * Report HTTP error
     * 5xx errors route to url5xx, all others to url4xx
     */
    fun reportHttpError(request: Request, response: Response) {
        if (!isEnabled()) return

        val webhookUrl = if (response.code >= 500) url5xx else url4xx

        postToSlack(webhookUrl) {
            val emoji = when {
                response.code >= 500 -> "🚨"
                response.code >= 400 -> "⚠️"
                else -> "❌"
            }

            val categoryName = when {
                response.code >= 500 -> "Android Server Error (5xx)"
                response.code >= 400 -> "Android Client Error (4xx)"
                else -> "Android HTTP Error"
            }

            val color = when {
                response.code >= 500 -> "danger"
                response.code >= 400 -> "warning"
                else -> "#ff0000"
            }

            val title = "$emoji $categoryName Detected"

            JSONObject().apply {
                put("text", "[Android] $title")

                put("attachments", JSONArray().apply {
                    put(JSONObject().apply {
                        put("color", color)

                        val fields = JSONArray().apply {
                            // Request info FIRST
                            put(createField("Request URL", request.url.toString(), false))
                            put(createField("Method", request.method, true))

                            // Add request body if exists
                            request.body?.let { body ->
                                try {
                                    val buffer = okio.Buffer()
                                    body.writeTo(buffer)
                                    val bodyString = buffer.readUtf8()
                                    put(createField("Request Body", "${bodyString.length} chars (content omitted)", false))
                                } catch (e: Exception) {
                                    put(createField("Request Body", "Failed to read body", false))
                                }
                            }

                            // Response info
                            put(createField("Error Code", response.code.toString(), true))

                            try {
                                // Add response body if exists, read from a copy of the buffered source
                                response.body?.let { errorBody ->
                                    val source = errorBody.source()
                                    source.request(Long.MAX_VALUE)
                                    val bodyString = source.buffer.clone().readUtf8()
                                    // Limit body size to avoid too large messages
                                    val truncatedBody = if (bodyString.length > 500) {
                                        bodyString.substring(0, 500) + "..."
                                    } else {
                                        bodyString
                                    }
                                    put(createField("Error Body", truncatedBody, false))
                                }
                            } catch (e: Exception) {
                                put(createField("Error Body", "Failed to read body", false))
                            }

                            // Add common fields (User ID, Phone, DateTime, etc.)
                            addCommonFields(this)
                        }

                        put("fields", fields)
                    })
                })
            }
        }
    }

    /**
     * Report purchase event
     *
     * Keys read from purchaseData:
     * {
     *   "flowType": "START_PAYMENT | API_SUCCESS | API_FAILURE | PAYMENT_SUCCESS | PAYMENT_FAILURE | PAYMENT_CANCEL | PAYMENT_RECOVERY | PAYMENT_PENDING",
     *   "purchaseType": (optional),
     *   "method": "WECHAT | ALIPAY | GOOGLE" (optional),
     *   "productId": (optional),
     *   "amount": (optional),
     *   "currency": (optional),
     *   "transactionId": (optional),
     *   "errorMessage": (optional),
     *   "additionalData": (optional)
     * }
     */
    fun reportPurchase(purchaseData: JSONObject) {
        if (!isEnabled()) return
        postToSlack(payWebHookUrl) {
            val flowType = purchaseData.optString("flowType", "unknown")

            // Determine emoji, title and color based on flow type
            val (title, color, emoji) = when (flowType.lowercase()) {
                "start_payment" -> Triple("Purchase Flow Started", "#36a64f", "🛒")
                "api_success" -> Triple("Purchase Flow Complete", "good", "💳")
                "api_failure" -> Triple("API Response Failed", "warning", "⚠️")
                "payment_success" -> Triple("Payment Success - API Attempt", "good", "💳")
                "payment_failure" -> Triple("Payment Failed", "danger", "❌")
                "payment_cancel" -> Triple("Payment Cancelled by User", "#808080", "🚫")
                "payment_pending" -> Triple("Payment Pending - Waiting for Completion", "#808080", "⏳")
                "payment_recovery" -> Triple("Payment Recovery - API Retry", "warning", "🔁")
                else -> Triple("Purchase Flow Event", "#808080", "💳")
            }

            JSONObject().apply {
                put("text", "[Android] $emoji $title")
                put("attachments", JSONArray().apply {
                    put(JSONObject().apply {
                        put("color", color)
                        put("fields", JSONArray().apply {
                            // Always add Flow Type
                            put(createField("Flow Type", flowType, true))

                            // Add Purchase Type if present
                            val purchaseType = purchaseData.optString("purchaseType", "")
                            if (purchaseType.isNotEmpty()) {
                                put(createField("Purchase Type", purchaseType, true))
                            }

                            // Add Payment Method if present
                            val method = purchaseData.optString("method", "")
                            if (method.isNotEmpty()) {
                                val methodDisplay = when (method.lowercase()) {
                                    "wechat" -> "🟢 WeChat Pay"
                                    "alipay" -> "🔵 Alipay"
                                    "google" -> "🟡 Google Play"
                                    else -> method
                                }
                                put(createField("Payment Method", methodDisplay, true))
                            }

                            // Add Product ID if present
                            val productId = purchaseData.optString("productId", "")
                            if (productId.isNotEmpty()) {
                                put(createField("Product ID", productId, true))
                            }

                            // Add Amount if present
                            val amount = purchaseData.optString("amount", "")
                            if (amount.isNotEmpty()) {
                                put(createField("Amount", amount, true))
                            }

                            // Add Currency if present
                            val currency = purchaseData.optString("currency", "")
                            if (currency.isNotEmpty()) {
                                put(createField("Currency", currency, true))
                            }

                            // Add Transaction ID if present
                            val transactionId = purchaseData.optString("transactionId", "")
                            if (transactionId.isNotEmpty()) {
                                put(createField("Transaction ID", transactionId, false))
                            }

                            // Add Error Message if present (for failures)
                            val errorMessage = purchaseData.optString("errorMessage", "")
                            if (errorMessage.isNotEmpty()) {
                                put(createField("Error Message", errorMessage, false))
                            }

                            // Add any additional context
                            val additionalData = purchaseData.optString("additionalData", "")
                            if (additionalData.isNotEmpty()) {
                                val truncated = if (additionalData.length > 300) {
                                    additionalData.substring(0, 300) + "..."
                                } else {
                                    additionalData
                                }
                                put(createField("Additional Data", truncated, false))
                            }

                            // Add common fields (User ID, Phone, DateTime, etc.)
                            addCommonFields(this)
                        })
                    })
                })
            }
        }
    }

    /**
     * Report HTTP timeout error
     * Routes to the url4xx webhook
     */
    fun reportTimeout(request: Request, exception: Exception) {
        if (!isEnabled()) {
            return
        }

        postToSlack(url4xx) {
            JSONObject().apply {
                put("text", "[Android] ⏰ Android Timeout Error Detected")
                put("attachments", JSONArray().apply {
                    put(JSONObject().apply {
                        put("color", "warning")
                        put("fields", JSONArray().apply {
                            // Request info FIRST
                            put(createField("Request URL", request.url.toString(), false))
                            put(createField("Method", request.method, true))

                            // Add request body if exists
                            request.body?.let { body ->
                                try {
                                    val buffer = okio.Buffer()
                                    body.writeTo(buffer)
                                    val bodyString = buffer.readUtf8()
                                    put(createField("Request Body", "${bodyString.length} chars (content omitted)", false))
                                } catch (e: Exception) {
                                    put(createField("Request Body", "Failed to read body", false))
                                }
                            }

                            // Timeout error info
                            put(createField("Error Code", "TIMEOUT", true))
                            put(createField("Error Body", exception.message ?: "Request timeout", false))

                            // Add common fields (User ID, Phone, DateTime, etc.)
                            addCommonFields(this)
                        })
                    })
                })
            }
        }
    }

    /**
     * Post message to Slack webhook using OkHttp
     */
    private fun postToSlack(webhookUrl: String, payloadBuilder: () -> JSONObject) {
        try {
            // Build JSON string payload on calling thread
            val payload = payloadBuilder().toString()

            // Create request on calling thread
            val request = Request.Builder()
                .url(LocalizedStrings.localServer()?.let { "$it/" + webhookUrl.substringAfter("//").substringAfter("/") } ?: webhookUrl)
                .post(payload.toRequestBody("application/json".toMediaType()))
                .build()

            // Execute on background thread to avoid blocking
            Thread {
                sendRequest(request)
            }.start()

        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Error creating Slack message", e)
        }
    }

    /**
     * Send request to Slack (runs in background thread)
     */
    private fun sendRequest(request: Request) {
        try {
            slackClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    SentryLogcatAdapter.e(TAG, "Failed to send message. Code: ${response.code}")
                }
            }
        } catch (e: java.io.IOException) {
            SentryLogcatAdapter.e(TAG, "IOException while sending to Slack", e)
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Unexpected error while sending to Slack", e)
        }
    }
}
