/*
 * Gson-mapped app version check result whose three fields stay null when their keys are absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CheckVersionResponse(
    @SerializedName("update_recommended")
    val isUpdateRecommended: Boolean? = null,

    @SerializedName("active")
    val isActive: Boolean? = null,

    @SerializedName("update_url")
    val updateUrl: String? = null,
){}
