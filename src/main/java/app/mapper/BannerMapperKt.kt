/*
 * Builds an ArtistMe from the response, or returns null when the user or its id is absent. A
 * missing name or profile text becomes an empty string, and a blank image becomes null. Greetings
 * come from bioText only when it is a JSON array; otherwise the list is empty.
 */
package app.mapper

import app.dto.ArtistMeResponse
import app.model.ArtistGreeting
import app.model.ArtistMe

fun ArtistMeResponse.toBanner(): ArtistMe? {
    val user = user ?: return null
    val id = user.id ?: return null
    return ArtistMe(
        id = id,
        name = user.name.orEmpty(),
        profileText = user.profileText.orEmpty(),
        profileImage = user.profileImage.takeIf { it.isNullOrBlank().not() },
        greetings = user.bioText
            ?.takeIf { it.isJsonArray }
            ?.asJsonArray
            ?.mapNotNull { element ->
                val jsonObject = element.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
                // Elements that are not objects, or that lack a non-blank primitive code, are
                // dropped. For example, [{"code":"en","value":"Hi"}, 3] yields one greeting.
                val code = jsonObject["code"]
                    ?.takeIf { it.isJsonPrimitive }
                    ?.asString
                    ?.takeUnless { it.isNullOrBlank() }
                    ?: return@mapNotNull null
                // A missing or non-primitive value gives the greeting empty text.
                ArtistGreeting(code, jsonObject["value"]?.takeIf { it.isJsonPrimitive }?.asString.orEmpty())
            }
            .orEmpty(),
    )
}
