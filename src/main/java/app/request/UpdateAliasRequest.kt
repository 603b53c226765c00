/*
 * All three fields default to null, so callers set only the ones they change. Gson by default
 * omits the null ones.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UpdateAliasRequest(
    @SerializedName("custom_name")
    private val customName: String? = null,
    @SerializedName("user_alias")
    private val userAlias: String? = null,
    @SerializedName("collectbook_id")
    private val collectbookId: Int? = null
)
