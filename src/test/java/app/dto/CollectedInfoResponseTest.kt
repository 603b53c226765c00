/*
 * Checks how buildCollectedInfo turns each item's JSON value into a PickerOption by its shape. It
 * also checks that the given category is used when the response's category string is unknown.
 */
package app.dto

import app.model.ItemCategory
import app.model.PickerOption
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectedInfoResponseTest {

    private fun item(key: String, json: String) =
        CollectedInfoResponse.CollectedInfoItem(key, true, 1, JsonParser.parseString(json))

    @Test
    fun valuesAreReadByShapeAndUnknownCategoryFallsBack() {
        val group = CollectedInfoResponse(
            category = "unknown",
            items = listOf(
                item("count", "5"),
                item("name", "\"5\""),
                item("payment", """{"artists": 2, "lastPaidAt": null}"""),
                item("other", """{"artists": 2}"""),
            ),
        ).buildCollectedInfo(ItemCategory.USAGE)

        assertEquals(ItemCategory.USAGE, group.category)
        // The bare number 5 gives NumberOption(5) and the string "5" gives TextOption. An object
        // with artists and lastPaidAt gives PaymentOption(2, null), and an object with artists
        // alone gives NoneOption.
        assertEquals(
            listOf(
                PickerOption.NumberOption(5),
                PickerOption.TextOption("5"),
                PickerOption.PaymentOption(2, null),
                PickerOption.NoneOption,
            ),
            group.items.map { it.value },
        )
    }
}
