/*
 * Holds process-wide app flags, the state screens share, the event flows, and helpers for region,
 * backend addresses and localized text. Region questions go to the Koin-injected RegionManager,
 * while the device checks (telephony country, installer, Play Store state) feed ChinaRegionUtils.
 * The three URL builders choose in the same order: the bloomingtalk.server system property, then
 * staging, then region, then dev. Text lookups load a JSON asset table, cache it, pick the
 * language from supportedLanguage and fill {name} placeholders; most of the string methods are
 * aliases that lead there. Producers emit into the SharedFlows and their collectors receive them.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.zalvatec.bloomingtalk.BuildConfig
import app.model.ChatItemModel
import app.model.ChatNotiItemModel
import app.model.MessageQueueModel
import com.zalvatec.bloomingtalk.app.model.ServiceRestriction
import prefs.PreferenceStore
import com.zalvatec.bloomingtalk.region.ChinaRegionUtils
import com.zalvatec.bloomingtalk.region.RegionManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

object LocalizedStrings {

    var height:Int=0
    /**
     * Starts from the same build flag as isStaging, but it is a var, and serverUrl, websocketUrl
     * and eventLogUrl read it on every call, so a runtime change takes effect on the next URL
     * built.
     */
    var isDev: Boolean = BuildConfig.IS_STAGING
    /**
     * Koin's inject is lazy, so both dependencies resolve on first use, and Koin must be started
     * before any method that reads them runs.
     */
    private val pref: PreferenceStore by inject(PreferenceStore::class.java)
    private val appRegion: RegionManager by inject(RegionManager::class.java)
    /**
     * Nullable, so callers test it with == true and treat null like the fan app.
     */
    val isArtist:Boolean?=BuildConfig.IS_ARTIST
    var isStaging=BuildConfig.IS_STAGING
    var isCalling=false
    var isForeGround=false
    /** Event-log opt-out: while set, view models send no event logs (read when each send runs). */
    @Volatile var eventLogSuppressed=false
    fun isEventLogSuppressed(): Boolean = eventLogSuppressed
    val musicControlFlow= MutableStateFlow<String>("")
    /**
     * With no replay, a buffer of 64 and DROP_OLDEST, emit never suspends. When the buffer is full
     * the oldest message is dropped, and messages emitted while nothing collects are lost.
     */
    val messageFlow: MutableSharedFlow<ChatItemModel> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * The default SharedFlow has no buffer, so emit suspends until every current collector takes
     * the value, and a value emitted with no collector is dropped.
     */
    val notiFlow: MutableSharedFlow<ChatNotiItemModel> = MutableSharedFlow()
    val collectBookFlow: MutableSharedFlow<String> = MutableSharedFlow()
    val memoryFlow: MutableSharedFlow<Triple<Long, Int, String>> = MutableSharedFlow()

    val queueFlow: MutableSharedFlow<MessageQueueModel> = MutableSharedFlow()
    val serviceRestrictionFlow: MutableSharedFlow<ServiceRestriction?> =
        MutableSharedFlow()

    /** Restrictions reported by 451 responses: the interceptor emits, the application collects. */
    fun restrictionEvents(): MutableSharedFlow<ServiceRestriction?> = serviceRestrictionFlow
    /**
     * A read-only view of the same flow, for collectors that must not emit.
     */
    fun restrictionFlow(): SharedFlow<ServiceRestriction?> = serviceRestrictionFlow

    val reminderVibrateFlow: MutableSharedFlow<Unit> =
        MutableSharedFlow()
    var currentChannel=""
    var currentSecretChannel=""
    var currentActiveChannel=""
    var currentTab=""
    var currentGNBTab=""
    /**
     * Plain HashMap and set with no locking, shared by whoever fills and reads them through
     * notificationIds and pendingNotiIds.
     */
    val pushMap = HashMap<String, Int>()
    val pushedNoticeIds = mutableSetOf<Long>()
    /**
     * Keys are the Calendar.DAY_OF_WEEK constants, and each value is a translation key, not
     * display text; look it up with loadString to show a day name.
     */
    val dayOfWeeks= mapOf(
        Calendar.SUNDAY to "dm_edit_reminder_text_4",
        Calendar.MONDAY to "dm_edit_reminder_text_5",
        Calendar.TUESDAY to "dm_edit_reminder_text_6",
        Calendar.WEDNESDAY to "dm_edit_reminder_text_7",
        Calendar.THURSDAY to "dm_edit_reminder_text_8",
        Calendar.FRIDAY to "dm_edit_reminder_text_9",
        Calendar.SATURDAY to "dm_edit_reminder_text_10",
    )
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Keyed by "directory/file"; only tables that parsed are stored, so a missing or broken asset
     * is read again on every lookup.
     */
    private val cache = mutableMapOf<String, JSONObject>()

    /**
     * Asks RegionManager on every call, so the answer follows any region change made there.
     */
    fun isChinaRegion() = appRegion.isChina()
    fun isChina(): Boolean = isChinaRegion()

    /** Permission purpose notices (banner, rationale) are shown to users in the China region. */
    fun isPermissionNoticeEnabled(): Boolean = isChinaRegion()

    /** Home's permission prompt is due while reminders are scheduled and the exact-alarm permission they need is missing. */
    fun shouldShowPrompt(context: Context): Boolean =
        !org.koin.java.KoinJavaComponent.get<PreferenceStore>(PreferenceStore::class.java).getStringSetOrNull("SCHEDULED_ALARMS").isNullOrEmpty() &&
            !org.koin.java.KoinJavaComponent.get<com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper>(
            com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper::class.java,
        ).canScheduleExactAlarms()

    /**
     * Returns at the first check that says China: a sideloaded install on a listed OEM with Play
     * Store disabled, then the SIM or network country, then the default locale's country.
     */
    fun isChinaDevice(context: Context): Boolean {
        // 1) Sideloaded install on major Chinese-OEM devices
        if (isSideloadedOnChinaOem(context) && !isPlayStoreEnabled(context)) return true

        // 2) SIM / network country check
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountry = tm.simCountryIso?.uppercase(Locale.getDefault())
        try {
            // networkOperator starts with the three-digit mobile country code, so take(3) keeps
            // just that part; an exception here is printed and the locale fallback still runs.
            val mcc = tm.networkOperator?.take(3)
            if (mcc == "460" || simCountry == "CN") return true
        }catch (e:Exception){
            e.printStackTrace()
        }

        // 3) Locale fallback
        return java.util.Locale.getDefault().country.equals("CN")
    }

    /**
     * Heuristic: likely a China-market device and likely sideloaded
     *
     * @param context Context used to query the installer (not required for OEM guess)
     */
    fun isSideloadedOnChinaOem(context: Context): Boolean {
        val cnOems = listOf(
            "HUAWEI", "XIAOMI", "OPPO", "VIVO", "MEIZU",
            "LENOVO", "REALME", "ONEPLUS", "HONOR"
        )
        // Upper-casing with Locale.ENGLISH keeps the exact match against the list independent of
        // the device language.
        val manuUpper = android.os.Build.MANUFACTURER.uppercase(Locale.ENGLISH)
        val likelyOem = cnOems.any { manuUpper == it }

        // On R and later the install source comes from getInstallSourceInfo, on older versions
        // from the deprecated getInstallerPackageName. Any failure gives null, which then counts
        // as not installed from Play.
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }

        val viaPlay = installer == "com.android.vending"
        // A non-listed manufacturer returns false whatever the installer, and a listed one returns
        // true unless the Play Store installed the app.
        return likelyOem && !viaPlay
    }

    /**
     * True if the user is **not** in mainland China and is likely using a Play device/account.
     */
    fun isOutsideChina(context: Context): Boolean =
        ChinaRegionUtils.isOutsideMainlandChina(
            isPlayStoreEnabled = isPlayStoreEnabled(context),
            networkCountry = networkCountry(context),
        )

    /** Check whether the Google Play Store is enabled. */
    fun isPlayStoreEnabled(context: Context): Boolean =
        try {
            // enabled is false when the Play Store package is present but disabled. A missing
            // package gives false, and any other exception reaches the caller.
            context.packageManager.getApplicationInfo("com.android.vending", 0).enabled
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Resolves whether the China region applies, from the SIM and network country and the
     * Play Store state.
     */
    fun resolveChinaRegion(
        context: Context,
        ignoreAppSelection: Boolean,
    ): Boolean {
        val telephonyManager = context.getSystemService(TelephonyManager::class.java)
        // The Play Store check is passed as a lambda, so the package query runs only if
        // ChinaRegionUtils invokes it.
        return ChinaRegionUtils.resolveChinaRegion(
            ignoreAppSelection = ignoreAppSelection,
            simCountry = telephonyManager?.simCountryIso,
            networkCountry = networkCountry(context),
        ) { isPlayStoreEnabled(context) }
    }

    /**
     * A blank ISO code, as the system may report with no network, becomes null so callers see one
     * "unknown" value.
     */
    fun networkCountry(context: Context): String? =
        context
            .getSystemService(TelephonyManager::class.java)
            ?.networkCountryIso
            ?.takeIf { it.isNotBlank() }

    /**
     * Keeps the system locale's language only when it is English, Japanese, Chinese, Korean or
     * Spanish; for example fr falls back to en, and zh-TW still gives zh because only the language
     * part is compared.
     */
    fun supportedLanguage():String{
        val language= LocalizedStrings.currentLocale().language
        val list=listOf(
            Locale.ENGLISH.language,
            Locale.JAPANESE.language,
            Locale.CHINESE.language,
            Locale.KOREAN.language,
            Locale("es", "").language
        )

        if(list.contains(language)){
            return language
        }else{
            return Locale.ENGLISH.language
        }
    }

    /** The app's language code: the device language when supported, else English. */
    fun currentLanguage(): String = supportedLanguage()
    /**
     * Aliases of currentLanguage, kept so existing callers resolve.
     */
    fun languageCode(): String = currentLanguage()
    fun getLanguageCode(): String = currentLanguage()
    fun currentLanguageCode(): String = currentLanguage()

    /**
     * Reads the system-wide configuration through Resources.getSystem(), not the app's own
     * resources, so a per-app locale override is not seen; it falls back to Locale.getDefault()
     * when the list is empty or its first entry is null.
     */
    fun currentLocale(): Locale {
        val locales = Resources.getSystem().configuration.locales
        if (!locales.isEmpty) {
            val firstLocale= locales.get(0)
            if(firstLocale!=null){
                return firstLocale
            }else{
                return Locale.getDefault()
            }

        }else{
            return Locale.getDefault()
        }
    }

    /** The one setting: the system property `bloomingtalk.server` (a base URL) points every backend call here. */
    fun localServer(): String? = System.getProperty("bloomingtalk.server")

    /**
     * The default argument runs isChinaRegion() at call time. Staging is tested before dev, so
     * with both flags set the staging address wins.
     */
    fun serverUrl(inChina:Boolean=isChinaRegion()): String {
        localServer()?.let { return it }
        if (inChina && isStaging) {
            return "https://staging-cn.chat-service.example:3186"
        } else if (isStaging) {
            return "http://staging.chat-service.example"
        } else {
            if(inChina && isDev){
                return "https://dev-cn.chat-service.example:3186"
            }else if(inChina){
                return "https://cn.chat-service.example:3186"
            }else if(isDev){
                return "http://dev.chat-service.example:3103"
            }else{
                return "https://api.chat-service.example:52443"
            }
        }
    }



    fun websocketUrl(): String {
        // replaceFirst turns an https base into wss and an http base into ws, then the socket path
        // /ws/v1 is appended.
        localServer()?.let { return it.replaceFirst("http", "ws") + "/ws/v1" }
        // Unlike serverUrl this takes no region argument and asks isChinaRegion() again for each
        // branch.
        if (isChinaRegion() && isStaging) {
            return "wss://staging-cn.chat-service.example:3186/ws/v1"
        } else if (isStaging) {
            return "ws://staging.chat-service.example/ws/v1"
        } else {
            if(isChinaRegion() && isDev){
                return "wss://dev-cn.chat-service.example:3186/ws/v1"
            }else if(isChinaRegion() && !isDev){
                return "wss://cn.chat-service.example:3186/ws/v1"
            }else if(!isChinaRegion() && isDev){
                return "ws://dev.chat-service.example:3103/ws/v1"
            }else{
                return "wss://ws.chat-service.example/ws/v1"
            }
        }
    }

    fun eventLogUrl(): String {
        localServer()?.let { return "$it/api/persona-platform/v1/events" }
        // Dev is tested before region here, so a dev build in China still gets the dev endpoint,
        // and the China production endpoint uses a different path from the others.
        if (isDev) {
            return "http://dev.chat-service.example:2308/api/persona-platform/v1/events"
        } else {
            if (isChinaRegion()) {
                return "https://cn.chat-service.example:3186/v1/api/event-log"
            } else {
                return "http://eventlog.chat-service.example:2308/api/persona-platform/v1/events"
            }
        }
    }
    /**
     * Reads translations/<directory>/<fileName>.translations.json and takes the entry for the key,
     * then that entry's value for the current supported language. A missing file, key or language
     * gives null.
     */
    fun lookupTranslation(
        context: Context,
        directory: String,
        fileName: String,
        key: String,
        map: Map<String, String>? = null
    ): String? {
        val jsonObject = this.loadTranslations(context, directory, "$fileName.translations.json")
        val myTranslation: String? = try {
                jsonObject?.getJSONObject(key)?.getString(supportedLanguage())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // Each map entry replaces its {key} placeholder; for example "Hi {count}" with count→"3"
        // becomes "Hi 3". A null or empty map leaves the template as is. Literal backslash-n pairs
        // from the JSON then become real newlines, and the Unicode line and paragraph separators
        // become spaces.
        return myTranslation?.let { template ->
                map?.entries?.fold(template) { acc, (k, v) ->
                    acc.replace("{$k}", v)
                } ?: template
        }?.replace(oldValue = "\\n", newValue = "\n")
            ?.replace("\u2028", " ")
            ?.replace("\u2029", " ")
    }


    /** A string from this app's own table (artist or fan), with {name} placeholders replaced. */
    fun loadString(context: Context, type: String, key: String, keyReplacements: Map<String, String>? = null): String? =
        lookupTranslation(context, if (isArtist == true) "artist-app" else "fan-app", type, key, keyReplacements)

    /**
     * Alias of loadString; like the other named aliases below, it adds nothing but the name.
     */
    fun loadValue(context: Context, type: String, key: String, keyReplacements: Map<String, String>? = null): String? =
        loadString(context, type, key, keyReplacements)

    /** [lookupTranslation] under the name the translation components call. */
    fun getTranslation(context: Context, directory: String, fileName: String, key: String, map: Map<String, String>?): String? =
        lookupTranslation(context, directory, fileName, key, map)

    // The app-table lookup (loadString) under the other names screens call it by.
    fun getTranslation(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun getString(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun getLocalizedString(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun getFormattedString(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun getLocalized(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun localize(context: Context, module: String, key: String, params: Map<String, String>? = null) = loadString(context, module, key, params)
    fun localized(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun translate(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun getText(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun text(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun t(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun get(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)

    fun getLocalizedText(context: Context, fileName: String, key: String) = loadString(context, fileName, key)
    fun getLocalizedTextWithArgs(context: Context, fileName: String, key: String, params: Map<String, String>) = loadString(context, fileName, key, params)

    /** The control command the floating player collects (play_control, stop_control, ...); the chat's music controls write it. */
    fun musicControl(): MutableStateFlow<String> = Common.musicControlFlow
    /** The artist app has no playlist sheet, so the floating player hides its playlist button there. */
    fun isPlayListHidden(): Boolean = isArtist == true
    /** In-app pushes stay hidden during a call. */
    fun isPushSuppressed(): Boolean = isCalling
    /** Custom notification sounds are skipped on China-market devices. */
    fun isSoundMuted(context: Context): Boolean = isChinaDevice(context)
    /** The last notification id shown per channel or tag. */
    fun notificationIds(): HashMap<String, Int> = pushMap
    /** The chat (and secret chat) open on screen: pushes for it show no notification. */
    fun silentChannelName(): String? = currentChannel.ifEmpty { null }
    fun hiddenChannelName(): String? = currentSecretChannel.ifEmpty { null }

    // What ChatManager reads and feeds as it routes an IM message (see the flows above).
    fun formatString(context: Context, fileName: String, key: String, params: Map<String, String>? = null) = loadString(context, fileName, key, params)
    fun messageQueueFlow(): MutableSharedFlow<MessageQueueModel> = queueFlow
    /** Collect-book notices arrive as their JSON text. */
    fun chatJsonFlow(): MutableSharedFlow<String> = collectBookFlow
    fun notificationFlow(): MutableSharedFlow<ChatNotiItemModel> = notiFlow
    fun confirmedMessageFlow(): MutableSharedFlow<Triple<Long, Int, String>> = memoryFlow
    /** A voice reminder for the open chat asks the chat to refresh. */
    fun refreshFlow(): MutableSharedFlow<Unit> = reminderVibrateFlow
    /**
     * The set itself, not a copy, so callers' changes are shared.
     */
    fun pendingNotiIds(): MutableSet<Long> = pushedNoticeIds
    /**
     * Returns "" when no chat is open, whereas silentChannelName returns null for the same state.
     */
    fun currentChannelId(): String = currentChannel
    /** The user's own notification channel (USER_NOTI_CHANNEL). */
    fun ownChannelId(): String? = pref.getStringOrNull("USER_NOTI_CHANNEL")
    /** During a call, chat messages neither sync reminders nor raise notices. */
    fun isMuted(): Boolean = isCalling
    /**
     * True unless a call is in progress.
     */
    fun isNotificationEnabled(): Boolean = !isPushSuppressed()

    fun locale(): Locale = currentLocale()
    fun getLocale(): Locale = currentLocale()

    /** The backend's base address (no path), as [serverUrl] picks it. */
    fun resolveDomain(inChina: Boolean = isChinaRegion()): String = serverUrl(inChina)

    /** The backend's base address for the Retrofit clients (they append "/v1/"). */
    fun getBaseUrl(): String = serverUrl()

    /**
     * Same result as getBaseUrl; the region is read anew on each call.
     */
    fun getApiBaseUrl(): String = serverUrl()

    /**
     * Always reads the fan-app table, whatever isArtist says, unlike loadString.
     */
    fun fanAppString(context: Context, fileName: String, key: String, map: Map<String, String>?=null):String? {
        return lookupTranslation(context, "fan-app", fileName, key, map)
    }

    /**
     * Always reads the artist-app table, whatever isArtist says.
     */
    fun artistAppString(context: Context,fileName: String,key: String, param: Map<String, String>?=null): String? {
        return lookupTranslation(context, "artist-app", fileName, key, param)
    }


    /**
     * The region check takes precedence, so a China-region user reports CN even when the default
     * locale says otherwise.
     */
    fun currentCountry():String{
        if(isChinaRegion()){
            return "CN"
        }else{
            return Locale.getDefault().country
        }
    }
    /**
     * The lookup checks the cache first and on a miss reads and parses the asset and stores it.
     * Any read or parse error is printed and gives null.
     */
    private fun loadTranslations(context: Context, type: String,category: String): JSONObject? {
        val cacheKey = "$type/$category"

        val jsonObject = cache[cacheKey]
        try {
            if(jsonObject!=null){
                return jsonObject
            }else{
                val jsonObject= JSONObject(context.assets.open("translations/$type/$category").bufferedReader().use { it.readText() })
                cache[cacheKey] = jsonObject
             return jsonObject
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Classifies by the MIME type the ContentResolver reports; an unknown or other type gives
     * null, and the labels returned are fixed English words, not translations.
     */
    fun mediaTypeLabel(context: Context, uri: Uri): String? {
        val type = context.contentResolver.getType(uri)
        return when {
            type?.startsWith("image/") == true ->
                "Image"
            type?.startsWith("video/") == true ->
                "Video"
            else ->
                null
        }
    }

    /**
     * Emoji text written as UTF-16 escapes; characters outside the Basic Multilingual Plane take a
     * surrogate pair.
     */
    const val emojiHeart = "\u2764\uFE0F"
    const val emojiFaceHeart = "\uD83D\uDE0D"
    const val emojiFaceLaugh = "\uD83E\uDD23"
    const val emojiFaceCrying = "\uD83D\uDE2D"
    const val emojiFaceTears = "\uD83E\uDD79"
    const val emojiFaceCheering = "\uD83E\uDD73"


    /**
     * For example "$1,234.56" becomes "$0.0": the run "1,234" and the run "56" each become one 0,
     * while "." and the symbol stay.
     */
    fun maskDigits(formattedPrice: String, mask: Boolean): String {
        if (!mask) return formattedPrice
        // Only replace runs of digits/commas so currency symbol/position stays the same.
        return formattedPrice.replace(Regex("[\\d,]+"), "0")
    }

    /**
     * Makes only ClickableSpans in a TextView react to touch; returning false elsewhere leaves the
     * touch to the view's normal handling.
     */
    private val linkOnlyTouchListener = View.OnTouchListener { v, event ->
        val tv = v as TextView
        // Plain text that is not Spanned can hold no spans, so the touch is not consumed.
        val spanned = tv.text as? Spanned ?: return@OnTouchListener false

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                val layout = tv.layout ?: return@OnTouchListener false
                // Removes the padding and adds the scroll offset, so the touch point is in the
                // layout's own coordinates.
                val x = event.x - tv.totalPaddingLeft + tv.scrollX
                val y = (event.y - tv.totalPaddingTop + tv.scrollY).toInt()
                val line = layout.getLineForVertical(y)

                // A touch left or right of the line's text would otherwise map to the nearest
                // character and trigger a link that ends the line.
                if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                    return@OnTouchListener false
                }

                val offset = layout.getOffsetForHorizontal(line, x)
                val links = spanned.getSpans(offset, offset, ClickableSpan::class.java)

                // DOWN on a link is consumed too, so the view also receives the UP, and only the
                // UP runs onClick, on the first span found at that offset.
                if (links.isNotEmpty()) {
                    val consume = links[0]
                    if (event.action == MotionEvent.ACTION_UP) consume.onClick(tv)
                    return@OnTouchListener true
                }
                false
            }
            else                                   -> false
        }
    }
}
