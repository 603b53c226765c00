/*
 * Carries a membership record deserialized from JSON and presents it as MembershipModel. Every
 * getter returns its underscore-prefixed constructor value unchanged, so the data class's equals
 * and copy cover exactly what the model exposes.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.MembershipModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * Only id and stop are required arguments. The other nine default to null when this is built in
 * Kotlin without them, which is why the model's matching properties are nullable.
 */
data class Membership(
    @SerializedName("id") val _id: Long,
    @SerializedName("stop") val _stop: Boolean,
    @SerializedName("plan_id") val _planId: Long? = null,
    @SerializedName("next_plan_id") val _nextPlanId: Long? = null,
    @SerializedName("subscription_date") val _subscriptionDate: ZonedDateTime? = null,
    @SerializedName("renew_date") val _renewDate: ZonedDateTime? = null,
    @SerializedName("method") val _method: String? = null,
    @SerializedName("free_num_chat_str") val _freeNumChatStr: String? = null,
    @SerializedName("free_due_date") val _freeDueDate: ZonedDateTime? = null,
    @SerializedName("subscription_id") val _oldPurchaseToken: String? = null,
    @SerializedName("status") val _status: String? = null
): MembershipModel {
    override val id: Long
        get() = _id
    override val stop: Boolean
        get() = _stop
    override val planId: Long?
        get() = _planId
    override val nextPlanId: Long?
        get() = _nextPlanId
    override val subscriptionDate: ZonedDateTime?
        get() = _subscriptionDate
    override val renewDate: ZonedDateTime?
        get() = _renewDate
    override val method: String?
        get() = _method
    override val freeDueDate: ZonedDateTime?
        get() = _freeDueDate
    override val freeNumChatStr: String?
        get() = _freeNumChatStr
    override val oldPurchaseToken: String?
        get() = _oldPurchaseToken
    override val status: String?
        get() = _status
}
