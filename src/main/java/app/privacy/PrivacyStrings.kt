/*
 * Supplies the privacy screen's localized text by building settings keys and reading them through
 * getStoredValue from one store. Named parameters are substituted where a template needs them.
 * Most getters go through getSetting, which turns a missing value into an empty string.
 * getItemLabel instead returns the nullable lookup, so PrivacyItemMapper can drop items that have
 * no label. Item keys are lowercased to form key suffixes. The gender and OS getters accept only
 * fixed lowercase codes and return null otherwise, so the caller can show the raw code.
 */
package app.privacy

import android.content.Context
import app.model.ItemCategory
import com.zalvatec.bloomingtalk.util.getStoredValue
import java.util.Locale

object PrivacyStrings {
    /**
     * Store name passed to every lookup in this object.
     */
    private const val FILE = "settings"

    /**
     * Keys that never get an item label, so the mapper omits them; matched against the key as
     * given, before lowercasing.
     */
    private val HIDDEN_ITEMS = setOf("deviceId", "location")

    /**
     * Locale.ROOT keeps lowercasing independent of the device locale, so "profileImage" always
     * becomes the suffix "profileimage".
     */
    private fun normalizeKey(key: String) = key.lowercase(Locale.ROOT)

    /**
     * params maps placeholder names to values; the empty-string fallback means a missing entry
     * shows as blank text rather than null.
     */
    private fun getSetting(context: Context, key: String, params: Map<String, String>? = null): String =
        com.zalvatec.bloomingtalk.util.getStoredValue(context, FILE, key, params).orEmpty()

    /**
     * h and m arrive as already-computed strings from formatDuration and are passed under the
     * names "h" and "m".
     */
    fun getCallDurationHm(context: Context, h: String, m: String): String =
        getSetting(context, "setting_privacy_content_call_durationhm", mapOf("h" to h, "m" to m))

    fun getCallDurationM(context: Context, m: String): String =
        getSetting(context, "setting_privacy_content_call_durationm", mapOf("m" to m))

    fun getTitle(context: Context): String {
        return getSetting(context, "setting_privacy_title")
    }

    fun getPublicContent(context: Context): String {
        return getSetting(context, "setting_privacy_public_content")
    }

    fun getPublicPurpose(context: Context): String {
        return getSetting(context, "setting_privacy_public_purpose")
    }

    fun getPublicScene(context: Context): String {
        return getSetting(context, "setting_privacy_public_scene")
    }

    fun getPublicCollectStatus(context: Context): String {
        return getSetting(context, "setting_privacy_public_collectstatus")
    }

    /**
     * The when has no else branch, so it must cover every ItemCategory value; adding a category
     * needs a new branch here before this compiles.
     */
    fun getCategoryLabel(context: Context, category: ItemCategory): String { return when (category) {
        ItemCategory.ACCOUNT -> getSetting(context, "setting_privacy_category_account")
        ItemCategory.DEVICE -> getSetting(context, "setting_privacy_category_device")
        ItemCategory.USAGE -> getSetting(context, "setting_privacy_category_usage")
        ItemCategory.PAYMENT -> getSetting(context, "setting_privacy_category_payment")
    }
    }

    /**
     * Returns the raw lookup instead of using getSetting, so a missing label stays null and the
     * item is dropped rather than shown with a blank label.
     */
    fun getItemLabel(context: Context, key: String): String? {
        if (key in HIDDEN_ITEMS) return null
        return getStoredValue(context, FILE, "setting_privacy_item_${normalizeKey(key)}")
    }

    /**
     * Unlike the item label, missing purpose or scene text becomes an empty string, and the item
     * still shows.
     */
    fun getPurposeLabel(context: Context, key: String): String {
        return getSetting(context, "setting_privacy_purpose_${normalizeKey(key)}")
    }

    fun getSceneLabel(context: Context, key: String): String {
        return getSetting(context, "setting_privacy_scene_${normalizeKey(key)}")
    }

    /**
     * count arrives already grouped by the caller, for example "1,234".
     */
    fun getCollectedCount(context: Context, count: String): String {
        return getSetting(context, "setting_privacy_status_collectedcount", mapOf("count" to count))
    }

    fun getNotCollectedContent(context: Context): String {
        return getSetting(context, "setting_privacy_content_notcollected")
    }

    fun getCollectedContent(context: Context): String {
        return getSetting(context, "setting_privacy_content_collected")
    }

    /**
     * The caller passes the value lowercased; any other code returns null, letting the caller fall
     * back to the raw value.
     */
    fun getGenderLabel(context: Context, normalized: String): String? = when (normalized) {
        "female" -> getSetting(context, "setting_privacy_content_gender_female")
        "male" -> getSetting(context, "setting_privacy_content_gender_male")
        "other" -> getSetting(context, "setting_privacy_content_gender_other")
        else -> null
    }

    fun getReportContent(context: Context, count: String, images: String): String {
        return getSetting(context, "setting_privacy_content_report", mapOf("count" to count, "images" to images))
    }

    /**
     * artists is passed under the template name "artist_count", not "artists".
     */
    fun getPaymentContent(context: Context, artists: String, date: String): String {
        return getSetting(context, "setting_privacy_content_payment", mapOf("artist_count" to artists, "date" to date))
    }

    fun getMinorPasswordContent(context: Context): String {
        return getSetting(context, "setting_privacy_content_minorpassword")
    }

    fun getCallContent(context: Context, duration: String): String {
        return getSetting(context, "setting_privacy_content_call", mapOf("duration" to duration))
    }

    fun getChatContent(context: Context): String {
        return getSetting(context, "setting_privacy_content_chat")
    }

    fun getProfileImageContent(context: Context, count: String): String {
        return getSetting(context, "setting_privacy_content_profileimage", mapOf("count" to count))
    }

    /**
     * Like the gender lookup, only "ios" and "android" are recognised; anything else returns null.
     */
    fun getOsLabel(context: Context, normalized: String): String? = when (normalized) {
        "ios" -> getSetting(context, "setting_privacy_content_os_ios")
        "android" -> getSetting(context, "setting_privacy_content_os_android")
        else -> null
    }

    /**
     * datetime is either in the minute pattern or, when parsing failed, the raw string.
     */
    fun getUsageLogContent(context: Context, datetime: String): String {
        return getSetting(context, "setting_privacy_content_usagelog", mapOf("datetime" to datetime))
    }

}
