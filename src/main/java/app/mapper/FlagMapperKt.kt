/*
 * Reduces tenant, invite-code and onboarding-artist responses to app models, treating any null
 * Boolean as false.
 */
package app.mapper

import app.dto.InviteCodeResponse
import app.dto.OnboardingArtistsResponse
import app.dto.TenantResponse
import app.model.InviteCodeStatus
import app.model.OnboardingArtist
import app.model.OnboardingArtistList

/**
 * True only when tenant is present and checkWhitelist is exactly true.
 */
fun TenantResponse.isEnabled(): Boolean {
    return tenant?.checkWhitelist == true
}

fun InviteCodeResponse.toPreferenceModel(): InviteCodeStatus = InviteCodeStatus(
    exists = exists == true,
    available = available == true
)

fun OnboardingArtistsResponse.toTagModel(): OnboardingArtistList? {
    // A missing artists list makes the whole result null, while missing artistGroups only becomes
    // an empty list.
    val artistsDto = artists ?: return null
    return OnboardingArtistList(
        artists = artistsDto.mapNotNull { artist ->
            val id = artist.id ?: return@mapNotNull null
            OnboardingArtist(
                id = id,
                name = artist.name.orEmpty(),
                profileImage = artist.profileImage.orEmpty(),
                groupName = artist.groupName
            )
        },
        groups = artistGroups.orEmpty()
    )
}
