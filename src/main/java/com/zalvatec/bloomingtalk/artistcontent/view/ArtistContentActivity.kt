/*
 * Turns the launch extras into a single Init action for ArtistContentViewModel, then asks the
 * paywall host to resolve the subscribe product for the state's product name and feeds the result
 * back as ProductResolved. The Compose tree renders the view model's state and collects its effect
 * flow while it stays in composition. onEffect maps each MembershipEvent either to an activity
 * start or to a purchase sheet on CallPaywallHost. The sheets read the current state through
 * target(), so they act on whatever artist and membership the view model holds when the event
 * arrives.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.membership.MembershipEvent
import app.model.MembershipSuggestionModel
import app.screen.ScreenAction
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.artistcontent.viewmodel.ArtistContentViewModel
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.fancall.payment.CallPaywallHost
import com.zalvatec.bloomingtalk.media.view.ChatImageActivity
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.BillingManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts [ArtistContentScreen] (collect book, heart and membership tabs) for one artist. The
 * extras become the view model's Init action; missing ones fall back to 0 / empty.
 */
class ArtistContentActivity : BaseComposeActivity() {

    private val viewModel: ArtistContentViewModel by viewModel()
    private val billingManager: BillingManager by inject()
    private val paymentHelper: MembershipPaymentHelper by inject()

    /** The purchase sheets (subscribe and charge) joined to [MembershipPaymentHelper]; a payment reloads the tabs. */
    private val paywall: CallPaywallHost by lazy {
        // The first argument of the collect-book callback is ignored, and the request goes to
        // requestCollectbook, which answers through onResult. A successful payment sends
        // PaymentFinished(0L) so the tabs reload, and openCollectbook only switches the screen to
        // the collect-book tab.
        CallPaywallHost(this, billingManager, paymentHelper, pref, FUNNEL, { _, onResult -> viewModel.requestCollectbook(onResult) },
            onPaymentSuccess = { viewModel.handleIntent(ScreenAction.PaymentFinished(0L)) },
            openCollectbook = { viewModel.handleIntent(ScreenAction.SwitchToCollectbook) })
    }

    companion object {
        private const val EXTRA_ARTIST_ID = "extra_artist_id"
        private const val EXTRA_MEMBERSHIP_ID = "extra_membership_id"
        private const val EXTRA_ARTIST_NAME = "extra_artist_name"
        private const val EXTRA_PRODUCT_NAME = "extra_product_name"
        private const val EXTRA_ARTIST_IMAGE = "extra_artist_image"
        private const val EXTRA_INITIAL_TAB = "extra_initial_tab"
        /**
         * The funnel name handed to CallPaywallHost for every purchase started from this screen.
         */
        private const val FUNNEL = "subscription_funnel_me"

        /**
         * artistNickname is stored under EXTRA_PRODUCT_NAME and comes back as Init's productName.
         * A null initialTab is stored as a null extra, so getStringExtra returns null and the view
         * model picks the tab.
         */
        fun createIntent(
            context: Context,
            artistId: Long,
            membershipId: Long = 0L,
            artistName: String = "",
            artistNickname: String = "",
            artistImage: String = "",
            initialTab: String? = null,
        ): Intent = Intent(context, ArtistContentActivity::class.java).apply {
            putExtra(EXTRA_ARTIST_ID, artistId)
            putExtra(EXTRA_MEMBERSHIP_ID, membershipId)
            putExtra(EXTRA_ARTIST_NAME, artistName)
            putExtra(EXTRA_PRODUCT_NAME, artistNickname)
            putExtra(EXTRA_ARTIST_IMAGE, artistImage)
            putExtra(EXTRA_INITIAL_TAB, initialTab)
        }

        /** A membership suggestion carries everything the screen needs except the tab. */
        fun createIntent(context: Context, artist: MembershipSuggestionModel): Intent =
            createIntent(
                context = context,
                artistId = artist.id,
                membershipId = artist.membershipId ?: 0L,
                artistName = artist.name,
                artistNickname = artist.productName,
                artistImage = artist.profileImage.orEmpty(),
            )

        /**
         * Only the artist id is set, so membershipId arrives as 0 and the name, product and image
         * arrive as empty strings.
         */
        fun buildIntent(context: Context, artistId: Long): Intent = createIntent(context, artistId)

        fun buildIntent(context: Context, artist: MembershipSuggestionModel): Intent = createIntent(context, artist)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init is sent before resolveProduct, which reads productName from the view model's state
        // on the next line.
        viewModel.handleIntent(
            ScreenAction.Init(
                artistId = intent.getLongExtra(EXTRA_ARTIST_ID, 0L),
                membershipId = intent.getLongExtra(EXTRA_MEMBERSHIP_ID, 0L),
                artistName = intent.getStringExtra(EXTRA_ARTIST_NAME).orEmpty(),
                productName = intent.getStringExtra(EXTRA_PRODUCT_NAME).orEmpty(),
                profileImage = intent.getStringExtra(EXTRA_ARTIST_IMAGE).orEmpty(),
                initialTab = intent.getStringExtra(EXTRA_INITIAL_TAB),
                isPlayStoreActive = LocalizedStrings.isPlayStoreEnabled(this),
                isBeta = BuildConfig.IS_BETA,
            )
        )
        // The Membership tab's price: the product the subscribe sheet would show.
        paywall.resolveProduct(viewModel.state.value.productName) { viewModel.handleIntent(ScreenAction.ProductResolved(it)) }
        setContent {
            AppTheme {
                val state by viewModel.state.collectAsState()
                // The Unit key starts the collection once, when this content enters composition.
                // It is cancelled when the content leaves, so effects sent while it is away are
                // not handled here.
                LaunchedEffect(Unit) {
                    viewModel.effect.collect { effect -> onEffect(effect) }
                }
                ArtistContentScreen(state = state, onIntent = viewModel::handleIntent, onBack = { finish() })
            }
        }
    }

    private fun onEffect(effect: MembershipEvent) {
        when (effect) {
            is MembershipEvent.OpenImageGallery ->
                startActivity(ChatImageActivity.buildIntent(this, effect.images, effect.index))
            // Opens the store's subscription page filtered to this app's package name through an
            // ACTION_VIEW intent.
            MembershipEvent.OpenManageSubscriptions -> startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=$packageName"))
            )
            // Both subscribe events open the same membership subscribe sheet for the current
            // target.
            MembershipEvent.OpenMembershipSubscribeSheet,
            MembershipEvent.OpenSubscribeSheet -> paywall.startMembershipSubscribe(target())
            is MembershipEvent.OpenChargeSheet -> paywall.startCreditCharge(target().copy(membershipId = effect.membershipId))
        }
    }

    /**
     * Read at the moment of the call, so a sheet uses the state current when its event is handled.
     * Only OpenChargeSheet replaces the membership id, with the one carried by the event.
     */
    private fun target() = viewModel.state.value.let {
        CallPaywallHost.Target(it.artistId, it.artistName, it.profileImage, it.productName, it.membershipId)
    }
}
