/*
 * Serializes tracks to and from JSON with one shared Gson instance, going through the Music DTO in
 * both directions.
 */
package app.mapper

import api.model.Music
import app.model.MusicModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// 공통 Gson 인스턴스랑 리스트 타입 미리 만들어둠
private val gson = Gson()
/**
 * Captures the generic List<Music> type, which a plain class literal would lose to erasure.
 */
private val musicListType = object : TypeToken<List<Music>>() {}.type

fun parseTrack(json: String): MusicModel = gson.fromJson(json, Music::class.java).toTrackModel()

/**
 * A JSON null input gives an empty list instead of failing in map.
 */
fun parseTrackList(json: String): List<MusicModel> =
    gson.fromJson<List<Music>>(json, musicListType).orEmpty().map { it.toTrackModel() }

private fun MusicModel.toTrackDto(): Music = Music(
    id = id,
    spotifyUri = spotifyUri,
    appleId = appleId,
    previewUrl = previewUrl,
    artistName = artistName,
    musicTitle = musicTitle,
    imageUrl = imageUrl
)

fun List<MusicModel>.tracksToJson(): String =
    gson.toJson(map { it.toTrackDto() })

fun MusicModel.trackToJson(): String =
    gson.toJson(toTrackDto())
