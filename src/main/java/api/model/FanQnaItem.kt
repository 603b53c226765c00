/*
 * Carries one item read from JSON. Gson fills private fields that sit behind read-only getters,
 * and any key the payload omits stays null.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class FanQnaItem(
    @SerializedName("id")
    private val _id: Long? = null,
    @SerializedName("item_type")
    private val _itemType: String? = null,
    @SerializedName("representative_question")
    private val _representativeQuestion: String? = null,
    @SerializedName("member_count")
    private val _memberCount: Int? = null,
    @SerializedName("rank")
    private val _rank: Int? = null,
    @SerializedName("surfaced_at")
    private val _surfacedAt: String? = null,
) {
    val id: Long?
        get() = _id

    val itemType: String?
        get() = _itemType

    val representativeQuestion: String?
        get() = _representativeQuestion

    val memberCount: Int?
        get() = _memberCount

    val rank: Int?
        get() = _rank

    val surfacedAt: String?
        get() = _surfacedAt
}
