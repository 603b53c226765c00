/*
 * Wire form of asset kinds, which Gson reads and writes as lowercase names.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

enum class AssetTypeEntity {
    @SerializedName("image") IMAGE,
    @SerializedName("audio") AUDIO,
}
