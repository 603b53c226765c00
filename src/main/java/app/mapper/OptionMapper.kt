package app.mapper

import app.dto.MomentArtistsResponse
import app.model.MomentArtist

// 같은 name 의 항목은 마지막 것만 남기고, 순서는 처음 나온 위치를 따른다.
fun MomentArtistsResponse.toOptions(): List<MomentArtist>? =
    users
        ?.mapNotNull { artist ->
            artist.id?.let { id ->
                MomentArtist(
                    id = id,
                    name = artist.name ?: "",
                    profileImage = artist.profileImage?.takeIf { !it.isNullOrBlank() },
                    hasUnreadMoment = artist.unreadMoment == true,
                )
            }
        }
        ?.associateBy { it.name }
        ?.values
        ?.toList()
