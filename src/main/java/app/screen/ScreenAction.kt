/*
 * Sealed set of screen events: Init seeds the screen with artist, membership, product and store
 * flags, while other cases carry a click, a resolved product, a tab, an agreement flag or a
 * finished payment's membership id. Cases without arguments are singleton data objects, so they
 * compare equal with no fields.
 */
package app.screen

import app.artist.content.ArtistContentTab
import app.billing.ArtistStoreProduct

sealed class ScreenAction {
    data class Init(
        val artistId: Long,
        val membershipId: Long,
        val artistName: String,
        val productName: String,
        val profileImage: String,
        val initialTab: String?,
        val isPlayStoreActive: Boolean,
        val isBeta: Boolean,
    ) : ScreenAction()

    data class ProductResolved(val product: ArtistStoreProduct) : ScreenAction()
    data class SelectTab(val tab: ArtistContentTab) : ScreenAction()
    data class SetSubscribeTermsAgreed(val agreed: Boolean) : ScreenAction()
    data object ClickSubscribe : ScreenAction()
    data object ClickCharge : ScreenAction()
    data object ClickRenewal : ScreenAction()
    data object ClickManageSubscription : ScreenAction()
    data object SwitchToCollectbook : ScreenAction()
    /**
     * index carries no range check here.
     */
    data class ClickCollectbookImage(val index: Int) : ScreenAction()
    data object DismissComingSoon : ScreenAction()
    data object DismissRenewalOverlay : ScreenAction()
    data class PaymentFinished(val membershipId: Long) : ScreenAction()
}
