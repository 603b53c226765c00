/*
 * Koin factory for the Gson instance used by the Retrofit converters, with a registered
 * deserializer so that ZonedDateTime fields can be read from JSON strings.
 */
package com.zalvatec.bloomingtalk.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GsonFactory : Function2<Scope, ParametersHolder, Gson> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Gson {
        val zonedDateTimeDeserializer =
            JsonDeserializer<ZonedDateTime> { json, typeOfT, context ->
                val dateString = json.asJsonPrimitive.asString
                // A value that is not a JSON primitive, or that does not match ISO_DATE_TIME,
                // throws here and fails the whole conversion.
                ZonedDateTime.parse(dateString, DateTimeFormatter.ISO_DATE_TIME)
            }

        return GsonBuilder()
            .registerTypeAdapter(ZonedDateTime::class.java, zonedDateTimeDeserializer)
            .create()
    }
}
