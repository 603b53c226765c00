/*
 * Converts music search, track, playback-availability and plan DTOs into models, copying fields
 * one to one and defaulting only selected values.
 */
package app.mapper

import api.model.Music
import api.model.MusicSearchItem
import app.dto.PlayableResponse
import app.model.MusicModel
import app.model.MusicSearchItemModel
import app.model.PlayableTrack
import plan.PlanDto
import profile.UserProfileModel

/**
 * Only songArtist and title get empty-string defaults; the ids, preview URL, isrc and artwork stay
 * nullable.
 */
fun MusicSearchItem.toAlbumModel(): MusicSearchItemModel = MusicSearchItemModel(
    songArtist = songArtist.orEmpty(),
    title = title.orEmpty(),
    appleId = appleId,
    spotifyId = spotifyId,
    applePreviewUrl = applePreviewUrl,
    isrc = isrc,
    artworkUrl = artworkUrl
)

fun Music.toTrackModel(): MusicModel = MusicModel(
    id = id,
    spotifyUri = spotifyUri.orEmpty(),
    appleId = appleId,
    previewUrl = previewUrl.orEmpty(),
    artistName = artistName.orEmpty(),
    musicTitle = musicTitle.orEmpty(),
    imageUrl = imageUrl
)

/**
 * A missing playable flag is treated as not playable.
 */
fun PlayableResponse.toPlayableTrack(): PlayableTrack = PlayableTrack(
    musicId = musicId,
    platform = platform,
    storefront = storefront,
    isPlayable = playable ?: false,
    catalogId = catalogId,
    reason = reason
)

/**
 * The plan name becomes the id. isPremium compares type after lowercasing, so "PREMIUM" and
 * "Premium" both give true, and a null type gives false.
 */
fun PlanDto.toPlanModel(): UserProfileModel = UserProfileModel(
    id = name.orEmpty(),
    isPremium = type?.lowercase() == "premium"
)
