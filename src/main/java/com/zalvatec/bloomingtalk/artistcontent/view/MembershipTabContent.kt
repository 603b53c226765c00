/*
 * Renders an artist's membership tab in one of three states: a loading spinner, a subscribed view
 * with chat ledgers and charge or renewal actions, or an unsubscribed view with a membership
 * ticket, benefits, terms and a subscribe button. All data comes from ArtistContentState, and
 * every user action goes back out through onIntent as a ScreenAction, so the screen changes only
 * when the caller feeds in a new state. Visible text is looked up by group and key ("membership",
 * "subscribe", "collectbook"), and a missing entry becomes empty text. Both views share the same
 * shape: a weighted scrolling area on top and a fixed action area pinned below it.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.payment.MembershipSubscribeData
import com.zalvatec.bloomingtalk.payment.MembershipTicket
import com.zalvatec.bloomingtalk.payment.SubscriptionAgreementRow
import com.zalvatec.bloomingtalk.payment.SubscriptionBenefitList
import com.zalvatec.bloomingtalk.payment.SubscriptionTermsSection
import com.zalvatec.bloomingtalk.theme.AppButton
import com.zalvatec.bloomingtalk.theme.AppColors2
import com.zalvatec.bloomingtalk.theme.AppCtaButton
import com.zalvatec.bloomingtalk.theme.AppTypography
import com.zalvatec.bloomingtalk.util.getStoredString
import com.zalvatec.bloomingtalk.util.getStoredValue
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.artist.content.ArtistContentState
import app.model.PurchaseLedgerItem
import app.model.SubscriptionStatus
import app.screen.ScreenAction
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Height of the profile image header in both views; the unsubscribed ticket is placed at this
 * height minus TICKET_OVERLAP, so 200 - 10 = 190dp from the top.
 */
private val HEADER_HEIGHT = 200.dp
/**
 * How far the ticket rises over the bottom edge of the header image; a larger value pulls the
 * ticket further up onto the picture.
 */
private val TICKET_OVERLAP = 10.dp

/**
 * Branches are checked in order, so the loading flag wins even when membership data is already
 * present; anything not loading and not subscribed, including a null membership, falls to the
 * unsubscribed view.
 */
@Composable
fun MembershipTabContent(state: ArtistContentState, onIntent: (ScreenAction) -> Unit) {
    when {
        state.isMembershipLoading -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors2.primary600)
        }
        // The `!!` holds because the null check comes first in the same && chain. Either flag is
        // enough: a membership whose status is not a subscribed status but with state.isSubscribed
        // true still lands in SubscribedContent.
        state.membership != null && (state.isSubscribed || SubscriptionStatus.isSubscribedStatus(state.membership!!.status)) -> {
            SubscribedContent(state, onIntent)
        }
        else -> UnsubscribedContent(state, onIntent)
    }
}

/**
 * Shows the subscriber's ledgers and the charge or renewal actions; it emits nothing if membership
 * is null, although the caller only routes here when it is non-null.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun SubscribedContent(state: ArtistContentState, onIntent: (ScreenAction) -> Unit) {
    val context = LocalContext.current
    // Local lookup for the "membership" string group; it is passed as ::gl to the ledger rows so
    // header and rows read labels the same way.
    fun gl(key: String): String = context.getStoredString("membership", key) ?: ""

    val membership = state.membership ?: return

    // Derived from status alone, not from state.isSubscribed, so a user routed here only by
    // isSubscribed sees the renewal prompt rather than the charge button.
    val isActive = SubscriptionStatus.isSubscribedStatus(membership.status)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors2.coolGrey50),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // weight(1f) gives this scrolling area all the height left after the bottom action column
        // is measured, which keeps the buttons pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The subscriptions card, including its header image, is shown only when there is at
            // least one subscription entry.
            if (state.subscriptions.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors2.white),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(HEADER_HEIGHT),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The profile image is cropped to fill the whole header box, and the
                        // gradient drawn after it fades its lower 80dp to black.
                        GlideImage(
                            model = state.profileImage,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )

                        // 하단 그라디언트 오버레이
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp)
                                .align(Alignment.BottomCenter)
                                .background(
                                    Brush.verticalGradient(
                                        colors = listOf(
                                            Color.Transparent,
                                            Color.Black
                                        )
                                    )
                                )
                        )
                        // White label placed bottom-left over the dark end of the gradient so it
                        // stays readable.
                        Text(
                            text = gl("membership_label_1"),
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(16.dp),
                            color = AppColors2.white,
                            style = AppTypography.heading4
                        )
                    }
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Header first, then one LedgerRow per subscription; both use 1:2 column
                        // weights, so the columns line up.
                        LedgerHeaderRow(::gl)
                        for (sub in state.subscriptions) {
                            LedgerRow(sub, ::gl)
                        }
                    }
                    // The in-card renewal button needs all of: the Play Store flag off, an active
                    // status, and a method other than "GOOGLE" or "APPLE". For example, an active
                    // "CARD" membership shows it; an active "GOOGLE" one does not.
                    if (!state.isPlayStoreActive && isActive && membership.method != "GOOGLE" && membership.method != "APPLE") {
                        AppButton(
                            text = gl("membership_cta_5"),
                            onClick = { onIntent(ScreenAction.ClickRenewal) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        )
                    }
                }
            }
            // The charges card uses the same ledger layout as subscriptions; its title reuses the
            // "membership_cta_2" key that the bottom charge button also uses.
            if (state.charges.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors2.white)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title and spacer sit outside the spaced inner column, so the 16dp gap
                    // applies only between the title and the ledger.
                    Text(
                        text = gl("membership_cta_2"),
                        color = AppColors2.coolGrey1500,
                        style = AppTypography.heading5
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        LedgerHeaderRow(::gl)
                        for (charge in state.charges) {
                            LedgerRow(charge, ::gl)
                        }
                    }
                }
            }

        }
        // 하단 버튼 영역
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The beta notice shows above the actions whether or not the membership is active.
            if (state.isBeta) {
                Text(
                    text = gl("membership_text_1"),
                    color = AppColors2.primary600,
                    style = AppTypography.body,
                    textAlign = TextAlign.Center
                )
            }
            // An active status offers a charge; otherwise the user gets an availability message
            // and a renewal button.
            if (isActive) {
                AppCtaButton(
                    text = gl("membership_cta_2"),
                    onClick = { onIntent(ScreenAction.ClickCharge) },
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                // The artist name goes in under the "artistname" key; `membership.let { ... }`
                // ignores membership and yields state.artistName.
                val availableCharge = context.getStoredValue(
                    "membership",
                    "membership_text_2",
                    mapOf("artistname" to membership.let { state.artistName })
                ) ?: ""

                Text(
                    text = availableCharge,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors2.primary600,
                    style = AppTypography.subtext.copy(
                        fontSize = 12.sp
                    ),
                    textAlign = TextAlign.Center
                )
                AppCtaButton(
                    text = gl("membership_cta_3"),
                    onClick = { onIntent(ScreenAction.ClickRenewal) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // The manage-subscription link appears in both the active and the inactive case.
            Text(
                text = gl("membership_cta_4"),
                modifier = Modifier.clickable { onIntent(ScreenAction.ClickManageSubscription) },
                color = AppColors2.coolGrey1500,
                style = AppTypography.subtext
            )
        }
    }
}

/**
 * Shows the subscribe offer: header image, an overlapping membership ticket built from the
 * optional product, the benefit list, the terms, and the pinned subscribe actions.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun UnsubscribedContent(state: ArtistContentState, onIntent: (ScreenAction) -> Unit) {
    val context = LocalContext.current
    // Lookup for the "subscribe" group, handed to MembershipTicket as its text source.
    fun sl(key: String): String = context.getStoredString("subscribe", key) ?: ""

    // May be null; the ticket then gets placeholder values instead of product details.
    val product = state.product

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and ticket are stacked in a Box rather than a Column, so the ticket's top
            // padding places it over the header instead of below it.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // 오버레이
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(HEADER_HEIGHT),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Same cropped header image as the subscribed view, but here the gradient
                    // fades the bottom 60dp to white, into the page background.
                    GlideImage(
                        model = state.profileImage,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )

                    // 하단 그라디언트 오버레이
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        AppColors2.white
                                    )
                                )
                            )
                    )
                }

                // Top padding of 190dp puts the ticket 10dp above the header's bottom edge.
                Box(
                    modifier = Modifier
                        .padding(top = HEADER_HEIGHT - TICKET_OVERLAP)
                        .padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // With a null product the ticket gets priceString "-", messageCount "100" and
                    // isEmpty true; isError is always false and isEnableSubscribe always true
                    // here.
                    MembershipTicket(
                        data = MembershipSubscribeData(
                            artistName = state.artistName,
                            artistImageUrl = state.profileImage,
                            priceString = product?.formattedPrice ?: "-",
                            messageCount = (product?.messageCount ?: 100).toString(),
                            isEmpty = product == null,
                            isError = false,
                            isEnableSubscribe = true
                        ),
                        primary100 = AppColors2.primary100,
                        primary300 = AppColors2.primary300,
                        primary600 = AppColors2.primary600,
                        coolGrey1200 = colorResource(id = ColorResources.coolGrey1200),
                        sub = ::sl
                    )
                }
            }

            // Benefits and terms scroll with the ticket; only the actions below stay fixed.
            SubscriptionBenefitList(
                isSubscribe = true
            )

            // 이용약관
            SubscriptionTermsSection(onDismiss = {})
        }
        // Pinned action area below the weighted scroll column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (state.isBeta) {

                // Read from the "membership" group directly, because sl only reads "subscribe".
                val betaText = context.getStoredString("membership", "membership_text_1") ?: ""

                Text(
                    text = betaText,
                    color = AppColors2.primary600,
                    style = AppTypography.body,
                    textAlign = TextAlign.Center
                )
                // The 12dp gap is added only with the beta text, so a non-beta layout has no empty
                // space above the agreement row.
                Spacer(modifier = Modifier.height(12.dp))
            }
            // Emits its agreement row and button straight into this column, which stacks them.
            SubscribeCtaSection(state, onIntent)
        }
    }
}

/**
 * Column headings for the ledger; the 1:2 weights must match LedgerRow or the columns shift.
 */
@Composable
private fun LedgerHeaderRow(gl: (String) -> String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = gl("membership_label_2"),
            modifier = Modifier.weight(1f),
            color = AppColors2.coolGrey800,
            style = AppTypography.subtext
        )
        Text(
            text = gl("membership_label_6"),
            modifier = Modifier.weight(2f),
            color = AppColors2.coolGrey800,
            style = AppTypography.subtext
        )
    }
}

/**
 * One ledger line: the remaining and total chats, the expiration date, and at most one status tag.
 */
@Composable
private fun LedgerRow(item: PurchaseLedgerItem, gl: (String) -> String) {
    // Read on each composition, so the expired and future tags only change when the row
    // recomposes.
    val now = ZonedDateTime.now()
    // A null expiration counts as not expired, and a null availableFrom counts as not future.
    val isExpired = item.expirationDate?.isBefore(now) ?: false
    val isFuture = item.availableFrom?.isAfter(now) ?: false

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remaining is numChat minus usage, with no clamping: numChat 100 and usage 30 shows
        // "70/100"; usage 120 would show "-20/100".
        Text(
            text = "${item.numChat - item.usage}/${item.numChat}",
            modifier = Modifier.weight(1f),
            color = AppColors2.black,
            style = AppTypography.body
        )

        Row(
            modifier = Modifier.weight(2f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shown as year-month-day in the date's own zone; a null date leaves the text empty
            // but keeps the spacer.
            Text(
                text = item.expirationDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "",
                color = AppColors2.black,
                style = AppTypography.body
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Only the first matching tag is shown: refunded beats expired, which beats future. A
            // refunded, expired item shows only the refunded label, and an item matching none gets
            // no tag.
            when {
                item.refunded -> Text(
                    text = gl("membership_label_7"),
                    color = AppColors2.red500,
                    style = AppTypography.subtext
                )
                isExpired -> Text(
                    text = gl("membership_label_8"),
                    color = AppColors2.red500,
                    style = AppTypography.subtext
                )
                isFuture -> Text(
                    text = gl("membership_label_9"),
                    color = AppColors2.primary500,
                    style = AppTypography.subtext
                )
            }
        }
    }
}




/**
 * Agreement checkbox followed by the purchase button. The checkbox sends SetSubscribeTermsAgreed
 * with the new value, and the button is enabled only when state.isSubscribeTermsAgreed is true, so
 * agreement takes effect only after the caller passes in the updated state. The button text comes
 * from the "collectbook" group. Both elements are emitted without a container of their own, so the
 * caller's layout arranges them.
 */
@Composable
fun SubscribeCtaSection(state: ArtistContentState, onIntent: (ScreenAction) -> Unit) {
    val context = LocalContext.current
    SubscriptionAgreementRow(
        checked = state.isSubscribeTermsAgreed,
        onCheckedChange = { onIntent(ScreenAction.SetSubscribeTermsAgreed(it)) }
    )
    // 구매하기
    AppCtaButton(
        text = context.getStoredString("collectbook", "collect_book_cta_text") ?: "",
        onClick = { onIntent(ScreenAction.ClickSubscribe) },
        modifier = Modifier.fillMaxWidth(),
        enabled = state.isSubscribeTermsAgreed
    )
}
