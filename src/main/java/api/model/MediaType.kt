/*
 * Remote media kinds that Gson maps from the lowercase strings "image" and "audio".
 */
package api.model

import com.google.gson.annotations.SerializedName

enum class MediaType {
    @SerializedName("image")
    IMAGE,

    @SerializedName("audio")
    AUDIO
}
