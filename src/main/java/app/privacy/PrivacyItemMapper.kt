/*
 * Turns collected-info entries into display items whose text comes from PrivacyStrings lookups.
 * toItems passes each entry to toItem, which drops any entry that has no label. For the rest it
 * builds a sendText.CollectedInfoItem. For collected entries the value text comes from
 * resolveValue, which dispatches on the entry key. It formats counts, timestamps, call durations
 * and language or enum codes before filling the settings templates. The object keeps no state
 * beyond one pattern constant.
 */
package app.privacy

import android.content.Context
import app.model.CollectedInfoEntry as CollectedInfoItem
import app.model.PickerOption
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** 수집 항목을 화면 표시용 현지화 데이터로 변환. */
object PrivacyItemMapper {

    /**
     * Minute-precision output pattern for any timestamp formatDateTime can parse, shown in the
     * device's time zone.
     */
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"

    /**
     * Matches the key exactly and case-sensitively. Text keys read textValue, which is null for
     * any other option type and then yields an empty string; unlisted keys show the raw text.
     * Template keys cast to their typed option and substitute 0 or an empty string when the cast
     * fails.
     */
    private fun resolveValue(context: Context, item: CollectedInfoItem): String {
        val textValue = (item.value as? PickerOption.TextOption)?.text
        return when (item.key) {
            "language" -> textValue?.let(::getLanguageName).orEmpty()
            "gender" -> textValue?.let { gender ->
                PrivacyStrings.getGenderLabel(context, gender.lowercase(Locale.ROOT)) ?: gender
            }.orEmpty()
            "profileImage" -> PrivacyStrings.getProfileImageContent(context, formatCount(item.count))
            "report" -> {
                val report = item.value as? PickerOption.ReportOption
                PrivacyStrings.getReportContent(
                    context,
                    formatCount(item.count),
                    formatCount(report?.images ?: 0),
                )
            }
            "payment" -> {
                val payment = item.value as? PickerOption.PaymentOption
                PrivacyStrings.getPaymentContent(
                    context,
                    formatCount(payment?.artists ?: 0),
                    payment?.lastPaidAt.orEmpty(),
                )
            }
            "pushToken" -> PrivacyStrings.getCollectedContent(context)
            "usageLog" -> PrivacyStrings.getUsageLogContent(context, textValue?.let(::formatDateTime).orEmpty())
            "minorPassword" -> PrivacyStrings.getMinorPasswordContent(context)
            "os" -> textValue?.let {
                // OS and gender codes are lowercased with Locale.ROOT to match the lowercase cases
                // in PrivacyStrings; an unrecognised code falls back to the original, unlowered
                // text.
                PrivacyStrings.getOsLabel(context, it.lowercase(Locale.ROOT)) ?: it
            }.orEmpty()
            "call" -> {
                // The call duration arrives as seconds in a NumberOption; a missing or differently
                // typed value reads as 0 seconds, shown as zero minutes.
                val numberValue = item.value as? PickerOption.NumberOption
                PrivacyStrings.getCallContent(
                    context,
                    formatDuration(context, numberValue?.number ?: 0),
                )
            }
            "chat" -> PrivacyStrings.getChatContent(context)
            "signupAt" -> textValue?.let(::formatDateTime).orEmpty()
            else -> textValue.orEmpty()
        }
    }

    /**
     * Tries three parses in turn and keeps the first that succeeds: an Instant, then an ISO
     * date-time with offset or zone converted to the system zone, then a local date-time taken as
     * system-zone time. If all three throw, the input string is returned unchanged.
     */
    private fun formatDateTime(value: String): String =
        (runCatching {
            Instant.parse(value).atZone(ZoneId.systemDefault())
        }.getOrNull()
            ?: runCatching {
                ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME).withZoneSameInstant(ZoneId.systemDefault())
            }.getOrNull()
            ?: runCatching {
                LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.systemDefault())
            }.getOrNull())
            ?.format(DateTimeFormatter.ofPattern(DATE_TIME_PATTERN, Locale.US))
            ?: value

    /**
     * Truncates to whole minutes, then splits them. 3725 seconds gives 62 minutes, so hours 1 and
     * minutes 2 use the hour-minute template; 59 seconds gives 0 minutes and the minute-only
     * template.
     */
    private fun formatDuration(context: Context, seconds: Long): String {
        val totalMinutes = seconds / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return if (hours > 0) {
            PrivacyStrings.getCallDurationHm(context, hours.toString(), minutes.toString())
        } else {
            PrivacyStrings.getCallDurationM(context, minutes.toString())
        }
    }

    /**
     * Names the language in the app's current language. A blank result, or one equal to the tag
     * ignoring case, falls back to the raw tag.
     */
    private fun getLanguageName(tag: String): String =
        runCatching {
            Locale.forLanguageTag(tag).getDisplayLanguage(Locale(LocalizedStrings.currentLanguage()))
        }.getOrNull()
            ?.takeIf { it.isNotBlank() && !it.equals(tag, ignoreCase = true) }
            ?: tag

    /**
     * Groups digits with US separators, so 1234 becomes "1,234".
     */
    private fun formatCount(count: Int): String =
        NumberFormat.getIntegerInstance(Locale.US).format(count)

    /** 표시 가능한 항목만 변환. 제거 대상은 null 반환. */
    fun toItem(context: Context, item: CollectedInfoItem): sendText.CollectedInfoItem? {
        // A null label removes the item from the result; this covers keys in PrivacyStrings'
        // hidden set and any key whose label lookup returns null.
        val label = PrivacyStrings.getItemLabel(context, item.key) ?: return null
        // Purpose, scene and collected count are filled whether or not the item was collected;
        // only the value switches to the not-collected text.
        return sendText.CollectedInfoItem(
            id = item.key,
            label = label,
            value = if (item.collected) resolveValue(context, item) else PrivacyStrings.getNotCollectedContent(context),
            purpose = PrivacyStrings.getPurposeLabel(context, item.key),
            scene = PrivacyStrings.getSceneLabel(context, item.key),
            collectedLabel = PrivacyStrings.getCollectedCount(context, formatCount(item.count)),
            isCollected = item.collected,
        )
    }

    /**
     * Keeps input order, skipping the entries toItem drops.
     */
    fun toItems(context: Context, items: List<CollectedInfoItem>): List<sendText.CollectedInfoItem> =
        items.mapNotNull { toItem(context, it) }
}
