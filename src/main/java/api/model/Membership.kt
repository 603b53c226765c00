/*
 * Holds subscription details decoded by Gson, with dates typed as ZonedDateTime and every field
 * nullable behind a read-only getter. The data class is built on the private fields, so equals and
 * copy() use the underscore-named parameters.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class Membership(
    @SerializedName("id")
    private val _id: Long? = null,
    @SerializedName("stop")
    private val _stop: Boolean? = null,
    @SerializedName("plan_id")
    private val _planId: Long? = null,
    @SerializedName("next_plan_id")
    private val _nextPlanId: Long? = null,
    @SerializedName("subscription_date")
    private val _subscriptionDate: ZonedDateTime? = null,
    @SerializedName("renew_date")
    private val _renewDate: ZonedDateTime? = null,
    @SerializedName("method")
    private val _method: String? = null,
    @SerializedName("free_num_chat_str")
    private val _freeNumChatStr: String? = null,
    @SerializedName("free_due_date")
    private val _freeDueDate: ZonedDateTime? = null,
    @SerializedName("subscription_id")
    private val _oldPurchaseToken: String? = null,
    @SerializedName("status")
    private val _status: String? = null,
) {
    val id: Long?
        get() = _id

    val stop: Boolean?
        get() = _stop

    val planId: Long?
        get() = _planId

    val nextPlanId: Long?
        get() = _nextPlanId

    val subscriptionDate: ZonedDateTime?
        get() = _subscriptionDate

    val renewDate: ZonedDateTime?
        get() = _renewDate

    val method: String?
        get() = _method

    val freeNumChatStr: String?
        get() = _freeNumChatStr

    val freeDueDate: ZonedDateTime?
        get() = _freeDueDate

    val oldPurchaseToken: String?
        get() = _oldPurchaseToken

    val status: String?
        get() = _status
}
