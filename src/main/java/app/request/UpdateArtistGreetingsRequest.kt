/*
 * Sends greetings under "bio_text" as a list of nested Greeting objects, each a code and value
 * string pair.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateArtistGreetingsRequest(
    @SerializedName("bio_text")
    private val bioText: List<Greeting>
) {
    data class Greeting(
        @SerializedName("code")
        private val code: String,
        @SerializedName("value")
        private val value: String
    )
}
