/*
 * Turns a server reply of keyed items into a CollectedInfoGroup, where each item has a collected
 * flag, a count and a free-form JSON value. buildCollectedInfo picks the category, then maps each
 * item through parseValue, which reads the value according to the item's key and JSON shape.
 */
package app.dto

import app.model.CollectedInfoEntry
import app.model.CollectedInfoGroup
import app.model.ItemCategory
import app.model.PickerOption
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class CollectedInfoResponse(
    @SerializedName("category") val category: String? = null,
    @SerializedName("items") val items: List<CollectedInfoItem> = emptyList()
) {
    data class CollectedInfoItem(
        @SerializedName("key") val key: String,
        @SerializedName("collected") val collected: Boolean,
        @SerializedName("count") val count: Int,
        @SerializedName("value") val value: JsonElement? = null
    )

    fun buildCollectedInfo(requested: ItemCategory): CollectedInfoGroup {
        /**
         * The reply's category is used when it matches an apiValue, and a null or unknown category
         * falls back to the requested one.
         */
        val effectiveCategory = ItemCategory.entries.firstOrNull { it.apiValue == category } ?: requested
        return CollectedInfoGroup(
            category = effectiveCategory,
            items = items.map { item ->
                CollectedInfoEntry(
                    item.key,
                    item.collected,
                    item.count,
                    parseValue(item.key, item.value)
                )
            }
        )
    }

    // Any value that cannot be read falls back to NoneOption.
    private fun parseValue(key: String, element: JsonElement?): PickerOption {
        // A missing value and an explicit JSON null both give NoneOption.
        if (element == null || element.isJsonNull) return PickerOption.NoneOption
        // runCatching turns any read failure, such as a non-numeric artists field, into NoneOption
        // for that item alone.
        return runCatching {
            when {
                element.isJsonObject -> {
                    val obj = element.asJsonObject
                    when (key) {
                        "payment" -> {
                            // An absent or null artists count reads as 0, so an object holding
                            // only lastPaidAt still yields a PaymentOption.
                            val artists = obj.get("artists")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                            val lastPaidAt = obj.get("lastPaidAt")?.takeIf { !it.isJsonNull }?.asString
                            PickerOption.PaymentOption(artists = artists, lastPaidAt = lastPaidAt)
                        }
                        "report" -> {
                            val images = obj.get("images")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                            PickerOption.ReportOption(images)
                        }
                        else -> PickerOption.NoneOption
                    }
                }
                // Numbers are checked before the general primitive case, so 3 becomes
                // NumberOption(3) while "3" becomes TextOption, and 2.7 is cut to 2 by asLong.
                element.isJsonPrimitive && element.asJsonPrimitive.isNumber ->
                    PickerOption.NumberOption(element.asLong)
                element.isJsonPrimitive ->
                    PickerOption.TextOption(element.asString)
                else -> PickerOption.NoneOption
            }
        }.getOrDefault(PickerOption.NoneOption)
    }
}
