/*
 * Holds the immutable state of an artist content screen: artist identity, heart figures,
 * subscription and terms flags, membership and purchase ledgers, collectbook items, store product
 * and overlay flags. The defaults describe an empty screen before anything is loaded. Updates go
 * through copy(), which reruns the constructor, so visibleTabs is rebuilt from the new
 * isSubscribed each time.
 */
package app.artist.content

import app.billing.ArtistStoreProduct
import app.model.ChatHeartModel
import app.model.ContentItem
import app.model.MembershipModel
import app.model.PurchaseLedgerItem
import com.zalvatec.bloomingtalk.payment.isSubscriptionTermsAgreedDefault

data class ArtistContentState(
  val artistId: Long = 0,
  val membershipId: Long = 0,
  val artistName: String = "",
  val productName: String = "",
  val profileImage: String = "",
  val isPlayStoreActive: Boolean = false,
  val isBeta: Boolean = false,
  val heartSummaryId: Long = 0,
  val heartLevel: Int = 0,
  val heartPoint: Long = 0,
  val isHeartChecked: Boolean = false,
  val selectedTab: ArtistContentTab = ArtistContentTab.COLLECTBOOK,
  val isSubscribed: Boolean = false,
  val isSubscribeTermsAgreed: Boolean = isSubscriptionTermsAgreedDefault(),
  val isMembershipLoading: Boolean = false,
  val membership: MembershipModel? = null,
  val subscriptions: List<PurchaseLedgerItem> = emptyList(),
  val charges: List<PurchaseLedgerItem> = emptyList(),
  val collectbookContents: List<ContentItem> = emptyList(),
  val collectbookTotal: Int = 0,
  val isCollectbookLoaded: Boolean = false,
  val heart: ChatHeartModel? = null,
  val product: ArtistStoreProduct? = null,
  val showRenewalOverlay: Boolean = false,
  val showComingSoon: Boolean = false,
) {
  // The heart tab is only shown to subscribers, between membership and collectbook.
  val visibleTabs: List<ArtistContentTab> =
    buildList {
      add(ArtistContentTab.MEMBERSHIP)
      // With isSubscribed false the list is [MEMBERSHIP, COLLECTBOOK], and with true it is
      // [MEMBERSHIP, HEART, COLLECTBOOK], so the default selectedTab of COLLECTBOOK is always
      // among the visible tabs.
      if (isSubscribed) add(ArtistContentTab.HEART)
      add(ArtistContentTab.COLLECTBOOK)
    }
}
