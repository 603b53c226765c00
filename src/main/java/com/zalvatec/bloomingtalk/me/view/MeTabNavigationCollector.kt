/*
 * Turns each navigation destination from a flow into a startActivity call on the given context,
 * building the Intent with the target activity's createIntent helper. Because it is used as a flow
 * collector, activities start in the order values are emitted, one launch per value. Destinations
 * without arguments map directly to an activity, while reward detail and artist content pass their
 * data into the intent.
 */
package com.zalvatec.bloomingtalk.me.view

import android.content.Context
import app.navigation2.OpenDestination
import com.zalvatec.bloomingtalk.artistcontent.view.ArtistContentActivity
import com.zalvatec.bloomingtalk.membershiplist.view.ArtistMembershipListActivity
import com.zalvatec.bloomingtalk.profile.view.ProfileActivity
import com.zalvatec.bloomingtalk.reward.view.RewardDetailActivity
import com.zalvatec.bloomingtalk.settings.SettingActivity
import kotlinx.coroutines.flow.FlowCollector

class MeTabNavigationCollector(
    private val context: Context,
) : FlowCollector<OpenDestination> {
    override suspend fun emit(value: OpenDestination) {
        when (value) {
            OpenDestination.OpenProfile -> context.startActivity(ProfileActivity.createIntent(context))
            OpenDestination.OpenSettings -> context.startActivity(SettingActivity.createIntent(context))
            // In the branches below, the reward id is narrowed with toInt before it reaches the
            // reward screen. A null membership id is passed as 0L, and the image falls back to an
            // empty string when neither image is available.
            OpenDestination.OpenMembershipList -> context.startActivity(ArtistMembershipListActivity.createIntent(context))
            is OpenDestination.OpenRewardDetail -> context.startActivity(
                RewardDetailActivity.createIntent(context, value.rewardId.toInt()),
            )
            is OpenDestination.OpenArtistContent -> context.startActivity(
                ArtistContentActivity.createIntent(
                    context = context,
                    artistId = value.artist.id,
                    membershipId = value.membershipId ?: 0L,
                    artistName = value.artist.name,
                    artistNickname = value.artist.productName,
                    // Falls back to the thumbnail when the profile image is missing or blank
                    artistImage = value.artist.profileImage?.takeIf { it.isNotBlank() }
                        ?: value.artist.subscriptionImage
                        ?: "",
                    initialTab = value.tab,
                ),
            )
        }
    }
}
