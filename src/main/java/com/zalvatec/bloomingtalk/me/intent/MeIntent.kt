package com.zalvatec.bloomingtalk.me.intent

import app.model.MembershipSuggestionModel
import app.model.MyMembership
import app.model.UserRewardItemModel
import app.profile.Section

/** What the Me tab asks of MeViewModel. */
sealed interface MeIntent {
    data object Load : MeIntent
    data class SectionSelected(val section: Section) : MeIntent
    data object OpenProfile : MeIntent
    data object OpenSettings : MeIntent
    data class MembershipTapped(val membership: MyMembership) : MeIntent
    data class ArtistTapped(val artist: MembershipSuggestionModel) : MeIntent
    data object ViewAllMemberships : MeIntent
    data class RewardTapped(val reward: UserRewardItemModel) : MeIntent
}
