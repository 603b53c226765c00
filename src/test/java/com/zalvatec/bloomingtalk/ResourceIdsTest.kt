/*
 * Takes every int field of the R class's nested tables except styleable, plus eight checked-in
 * tables each paired with a resource type, and looks each value up in the packaged resources.
 * Every field whose value names another resource, or no resource, is collected, and the test fails
 * showing all of them.
 */
package com.zalvatec.bloomingtalk

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The checked-in R class and id tables must agree with the table that aapt packaged (res/values/public.xml). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceIdsTest {
    @Test
    fun everyCheckedInIdNamesItsResource() {
        val res = RuntimeEnvironment.getApplication().resources
        val tables = R::class.java.declaredClasses.filter { it.simpleName != "styleable" }.map { it to it.simpleName } +
            listOf(StringIds::class.java to "string", ViewIds::class.java to "id", LayoutIds::class.java to "layout",
                DrawableResources::class.java to "drawable", ColorResources::class.java to "color",
                FontResources::class.java to "font", RawIds::class.java to "raw", StyleIds::class.java to "style")
        val wrong = mutableListOf<String>()
        for ((table, type) in tables) {
            for (field in table.declaredFields) {
                if (field.type != Int::class.javaPrimitiveType) continue
                val id = field.getInt(null)
                // A failed lookup gives a null name, which never matches and shows as "-> null".
                val name = runCatching { res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id) }.getOrNull()
                // Style fields are expected with underscores turned into dots, so Theme_App must
                // name style/Theme.App. Other types use the field name as it is.
                if (name != type + "/" + field.name.replace('_', '.').takeIf { type == "style" }.orEmpty().ifEmpty { field.name }) {
                    wrong += "${table.simpleName}.${field.name} -> $name"
                }
            }
        }
        assertEquals(emptyList<String>(), wrong)
    }
}
