/*
 * Gathers app-wide helpers in one singleton: unit conversion, translation lookup from bundled JSON
 * assets, server address selection, image downscaling, region detection, and flows that other
 * components emit to and collect from. Translation calls go from getTranslation to loadFile, which
 * keeps each parsed asset file in memory, then pick the entry for the language from getAppLanguage
 * and fill placeholders. isChina is computed at object initialization by isChinaDomain, which
 * reads a preference through a Koin-injected Pref, so Koin must be started before Common is first
 * touched. getDomain and getWebSocketDomain choose an endpoint by checking the staging, China and
 * dev flags in the same order.
 */
package com.zalvatec.bloomingtalk.util

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.ChatNotiItemModel
import ai.lordevia.blooming.domain.model.MessageQueueModel
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.net.toFile
import com.zalvatec.bloomingtalk.BuildConfig
import com.facebook.react.bridge.ReactApplicationContext
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.text.Charsets
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import kotlin.Triple

/**
 * A Kotlin object, so every field below is one process-wide instance shared by all callers.
 */
object Common {
    var height = 0
    const val emojiFaceHeart = "\uD83D\uDE0D"
    const val emojiFaceTears = "\uD83E\uDD79"
    const val emojiFaceLaugh = "\uD83E\uDD23"
    const val emojiFaceCrying = "\uD83D\uDE2D"
    const val emojiFaceCheering = "\uD83E\uDD73"
    const val emojiHeart = "\u2764\uFE0F"

    var reactContext: ReactApplicationContext? = null

    /**
     * Resolved lazily from Koin on first access, not when the object is created.
     */
    private val pref: Pref by KoinJavaComponent.inject(Pref::class.java)

    var isDev: Boolean = BuildConfig.IS_STAGING
    /**
     * Computed once from the default locale and the stored preference; later changes to either do
     * not update it unless it is reassigned.
     */
    var isChina = isChinaDomain(Locale.getDefault().country)
    var isArtist: Boolean = BuildConfig.IS_ARTIST
    var isStaging: Boolean? = BuildConfig.IS_STAGING

    /**
     * A StateFlow conflates equal values, so setting the same string twice in a row notifies
     * collectors only once.
     */
    val musicControlFlow = MutableStateFlow("")

    /**
     * Holds null until the first message is set; a late collector still receives the latest value.
     */
    val messageFlow = MutableStateFlow<ChatItemModel?>(null)

    /**
     * No replay or buffer: emit suspends until every current subscriber has received the value,
     * and a value emitted with no subscriber is dropped.
     */
    val notiFlow = MutableSharedFlow<ChatNotiItemModel>()

    /**
     * Same no-replay behavior as notiFlow.
     */
    val collectBookFlow = MutableSharedFlow<String>()

    val memoryFlow = MutableStateFlow<Triple<Long, Int, String>?>(null)

    /**
     * Same no-replay behavior as notiFlow.
     */
    val queueFlow = MutableSharedFlow<MessageQueueModel>()

    /**
     * Same no-replay behavior as notiFlow.
     */
    val serviceRestrictionFlow = MutableSharedFlow<String>()

    var currentChannel = ""
    var currentTab = ""
    var currentGNBTab = ""

    val pushMap = HashMap<String, Int>()

    /**
     * Maps day numbers 1 to 7 to translation keys; any other number gives null from get.
     */
    val dayOfWeeks = mapOf(
        Pair(1, "dm_edit_reminder_text_4"),
        Pair(2, "dm_edit_reminder_text_5"),
        Pair(3, "dm_edit_reminder_text_6"),
        Pair(4, "dm_edit_reminder_text_7"),
        Pair(5, "dm_edit_reminder_text_8"),
        Pair(6, "dm_edit_reminder_text_9"),
        Pair(7, "dm_edit_reminder_text_10"),
    )
    var isForeGround = false

    // Parsed translation files, keyed by "directory/fileName"
    private val cache: MutableMap<String, JSONObject> = mutableMapOf()

    /**
     * Decides only by the resolver's MIME type: "image/png" gives "Image", "audio/mpeg" gives
     * null, and an unknown type gives null.
     */
    fun getFileType(context: Context, uri: Uri): String? {
        val mimeType = context.contentResolver.getType(uri)
        return if (mimeType?.startsWith("image/") == true) {
            "Image"
        } else if (mimeType?.startsWith("video/") == true) {
            "Video"
        } else {
            null
        }
    }

    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1,
        // so 21.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun pxToDp(context: Context, px: Int): Float {
        // densityDpi / 160 is the scale factor, so at 480 dpi 90 px becomes 90 / 3.0 = 30 dp.
        val density = context.resources.displayMetrics.densityDpi
        return px / (density / 160f)
    }

    fun getAppLanguage(): String {
        val defaultLanguage = Locale.getDefault().language
        // Spanish has no Locale constant, so its language code is taken from a locale built as
        // "es".
        val spanishLanguage = Locale("es", "")

        // Only the language is compared, so zh-TW counts as "zh"; an unsupported language such as
        // "fr" falls back to "en".
        return if (listOf(Locale.ENGLISH.language, Locale.JAPANESE.language, Locale.CHINESE.language, Locale.KOREAN.language, spanishLanguage.language).contains(defaultLanguage)) defaultLanguage else Locale.ENGLISH.language
    }

    /**
     * Only successful parses are cached, so a missing or malformed file is read and retried on
     * every call.
     */
    private fun loadFile(context: Context, directory: String, fileName: String): JSONObject? {
        val path = "$directory/$fileName"
        return cache.getOrElse(path) {
            try {
                // use closes the reader even when reading fails.
                val jsonString = context.assets.open("translations/$directory/$fileName").bufferedReader(Charsets.UTF_8).use { it.readText() }
                val jsonObject = JSONObject(jsonString)
                cache[path] = jsonObject
                jsonObject
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun getTranslation(context: Context, directory: String, fileName: String, key: String, variables: Map<String, String>? = null): String? {
        return try {
            val jsonObject = loadFile(context, directory, "$fileName.translations.json")
            // Each key maps to an object of language codes; a missing key or language throws
            // JSONException, which the catch turns into null.
            val translation = jsonObject?.getJSONObject(key)?.getString(getAppLanguage())
            translation?.let {
                var result = it
                // Each "{name}" placeholder is replaced, e.g. "You have {count} items" with count
                // = "3" gives "You have 3 items"; the lambda's key shadows the parameter.
                variables?.forEach { (key, value) ->
                    result = result.replace("{$key}", value)
                }
                // Turns the two-character sequence backslash-n in the JSON value into a real line
                // break.
                result.replace("\\n", "\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getFanTranslation(context: Context, fileName: String, key: String, variables: Map<String, String>? = null): String? {
        return getTranslation(context, "fan-app", fileName, key, variables)
    }

    fun getArtistTranslation(context: Context, fileName: String, key: String, variables: Map<String, String>? = null): String? {
        return getTranslation(context, "artist-app", fileName, key, variables)
    }

    /**
     * Only the first occurrence of target is made clickable; if target is absent the text is set
     * without a span.
     */
    fun applyClickableUnderlineSpan(textView: TextView, fullText: String, target: String, onClick: () -> Unit) {
        val spannable = SpannableString(fullText)
        val startIndex = fullText.indexOf(target)

        if (startIndex >= 0) {
            val endIndex = startIndex + target.length

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    // Set after super so the default link color is replaced by the view's own text
                    // color, leaving only the underline as a cue.
                    ds.color = textView.currentTextColor
                }
            }

            spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = spannable
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The default reads Common.isChina at call time, so a reassigned field takes effect
     * immediately.
     */
    fun getDomain(isChina: Boolean = Common.isChina): String {
        // A non-null LocalizedStrings.localServer() value overrides every branch below.
        LocalizedStrings.localServer()?.let { return it }
        return when {
            // Staging is checked first, so it wins over both China and dev; the four remaining
            // branches cover each China/dev combination.
            isStaging!! -> {
                "https://staging.api-cn.example:3186"
            }
            isChina && isDev -> {
                "https://dev.api-cn.example:3186"
            }
            isChina && !isDev -> {
                "https://api-cn.example:3186"
            }
            !isChina && isDev -> {
                "http://dev.api.example:3103"
            }
            else -> {
                "https://api.example:52443"
            }
        }
    }

    /**
     * Same branch order as getDomain, but with no local-server override and always using the
     * isChina field.
     */
    fun getWebSocketDomain(): String {
        return when {
            isStaging!! -> {
                "wss://staging.api-cn.example:3186/ws/v1"
            }
            isChina && isDev -> {
                "wss://dev.api-cn.example:3186/ws/v1"
            }
            isChina && !isDev -> {
                "wss://api-cn.example:3186/ws/v1"
            }
            !isChina && isDev -> {
                "ws://dev.api.example:3103/ws/v1"
            }
            else -> {
                "wss://ws.example/ws/v1"
            }
        }
    }

    fun isChinaDomain(country: String): Boolean {
        val countryCode = country.uppercase()
        // Locale.CHINA.country is "CN"; after uppercasing, "hk" also matches "HK".
        val chinaCountries = listOf(Locale.CHINA.country, "HK", "MO")

        // The stored flag makes this true for any country code.
        return chinaCountries.contains(countryCode) || pref.getBoolean("IS_CHINA_PHONE_NUMBER")
    }

    /**
     * An extension on Activity for its contentResolver; media.url is treated as a file path.
     */
    fun Activity.readWriteImage(media: LocalMedia): File? {
        val path = media.url;
        val imageUri = Uri.fromFile(File(path))

        return try {
            // ImageDecoder exists from API 28; older versions use MediaStore.getBitmap.
            val bitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(this.contentResolver, imageUri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
            }

            val resizedBitmap = Common.resizeImage(bitmap)

            // Overwrites the original file with the resized JPEG
            val outputFile = imageUri.toFile()
            val outStream =
                FileOutputStream(outputFile)
            resizedBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
            outStream.flush()
            outStream.close()
            // Returns the same file, now holding the resized JPEG at quality 90.
            outputFile
        } catch (ex: Exception) {
            // Any decoding or writing failure yields null.
            ex.printStackTrace()
            null
        }
    }

    /**
     * The longer side is capped at 1024 with aspect kept: 4000x3000 becomes 1024x768, 3000x4000
     * becomes 768x1024, and 2000x2000 (square, else branch) becomes 1024x1024; smaller images keep
     * their size.
     */
    fun resizeImage(imageOriginal: Bitmap?): Bitmap? {
        imageOriginal?.let {
            return if (it.width > it.height) {
                val image = it.height.toFloat() / it.width.toFloat()
                println(it.height)
                println(it.width)
                println(image)
                if (it.width > 1024) {
                    Bitmap.createScaledBitmap(
                        it,
                        1024,
                        (1024 * image).toInt(),
                        true
                    )
                } else {
                    Bitmap.createScaledBitmap(
                        it,
                        it.width,
                        it.height,
                        true
                    )
                }
            } else {
                val image = it.width.toFloat() / it.height.toFloat()
                println(it.height)
                println(it.width)
                println(image)
                if (it.height > 1024) {
                    Bitmap.createScaledBitmap(
                        it,
                        (1024 * image).toInt(),
                        1024,
                        true
                    )
                } else {
                    Bitmap.createScaledBitmap(
                        it,
                        it.width,
                        it.height,
                        true
                    )
                }
            }
        } ?: run {
            // A null input gives null.
            return null
        }
    }

    fun isChinesePhoneWithoutPlayStore(context: Context): Boolean {
        val chineseManufacturers = listOf("HUAWEI", "XIAOMI", "OPPO", "VIVO", "MEIZU", "LENOVO", "REALME", "ONEPLUS", "HONOR")

        // Uppercasing with an English locale keeps the manufacturer comparison independent of the
        // device language.
        val isChineseManufacturer = chineseManufacturers.contains(Build.MANUFACTURER.uppercase(Locale.ENGLISH))

        var isPlayStore = false
        try {
            // getInstallSourceInfo replaces getInstallerPackageName from Android R; both compare
            // the installer package with the Play Store's.
            isPlayStore = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName == "com.android.vending"
            } else {
                context.packageManager.getInstallerPackageName(context.packageName) == "com.android.vending"
            }
        } catch (e: Exception) {
            // A failure leaves isPlayStore false, so the device counts as not installed from the
            // Play Store.
            ;
        }

        return isChineseManufacturer && !isPlayStore
    }

    fun isPlayStoreInstalled(context: Context): Boolean {
        return try {
            // Throws NameNotFoundException when the Play Store package is absent, which becomes
            // false.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isChinesePhone(context: Context): Boolean {
        // Checked in order: listed manufacturer without Play Store, then SIM country or network
        // code, then default locale.
        if (isChinesePhoneWithoutPlayStore(context) && !isPlayStoreInstalled(context)) {
            return true
        }

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val countryCode = telephonyManager.simCountryIso

        val normalizedCountryCode = countryCode?.uppercase(Locale.getDefault())

        try {
            val networkOperator = telephonyManager.networkOperator
            // Mobile country code 460 is mainland China
            val mcc = networkOperator.take(3)
            if (mcc == "460" || normalizedCountryCode == "CN") {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Final fallback when neither device nor network points to China.
        val chineseLocale = Locale.getDefault().country == "CN"

        return chineseLocale
    }

    fun updateFormattedPrice(formattedPrice: String, shouldChangePrice: Boolean): String {
        if (!shouldChangePrice) {
            return formattedPrice
        }
        // Replaces every run of digits and separators with a single zero
        val regex = Regex("[\\d,]+")

        // For example "$1,234.56" becomes "$0.0", because "1,234" and "56" are separate runs.
        return formattedPrice.replace(regex, "0")
    }
}
