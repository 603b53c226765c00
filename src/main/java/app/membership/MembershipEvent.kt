/*
 * A sealed event hierarchy. Each subclass is either a stateless data object or carries the id or
 * images its handler needs.
 */
package app.membership

import com.zalvatec.bloomingtalk.media.view.ViewerImage

sealed class MembershipEvent {
    data object OpenMembershipSubscribeSheet : MembershipEvent()

    data object OpenSubscribeSheet : MembershipEvent()

    data class OpenChargeSheet(val membershipId: Long) : MembershipEvent()

    data class OpenImageGallery(val images: List<ViewerImage>, val index: Int) : MembershipEvent()

    data object OpenManageSubscriptions : MembershipEvent()
}
