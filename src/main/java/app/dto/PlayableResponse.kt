/*
 * Gson reply on whether a music item is playable on a platform and storefront, with a catalog id
 * and a reason. Gson fills the private underscored fields, and read-only getters expose them
 * unchanged.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PlayableResponse(
    @SerializedName("music_id") private val _musicId: Long? = null,
    @SerializedName("platform") private val _platform: String? = null,
    @SerializedName("storefront") private val _storefront: String? = null,
    @SerializedName("playable") private val _playable: Boolean? = null,
    @SerializedName("catalog_id") private val _catalogId: String? = null,
    @SerializedName("reason") private val _reason: String? = null,
) {
    val catalogId: String? get() = _catalogId

    val musicId: Long? get() = _musicId

    val platform: String? get() = _platform

    val playable: Boolean? get() = _playable

    val reason: String? get() = _reason

    val storefront: String? get() = _storefront
}
