/*
 * Suspends while it fills the drawer's music list from at most three models, fetching artwork for
 * each one in turn. It then shows either the count label or a translated empty message. If artist
 * information is not loaded yet, it returns without changing any views.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.MusicModel

import android.view.View

import com.zalvatec.bloomingtalk.util.Common

/**
 * 음원 섹션을 업데이트합니다.
 * 
 * 목적: 음원 목록을 표시합니다.
 * - 아티스트 정보 조회
 * - 최대 3개 음원만 표시
 * - 음원 목록 업데이트
 * - 음원이 없을 때 안내 메시지 표시
 */
internal suspend fun ChatFragment.updateMusicSection(musics: List<MusicModel>) {
    // When rotationValue is empty, the sender's name is shown as the artist name.
    val (sender, rotationValue) = viewModel.artistInformation.value ?: return
    val artistName = rotationValue.ifEmpty {
        sender.name
    }
    val tvMusicCount = binding.drawerContent.tvMusicCount
    val tvNoMusic = binding.drawerContent.tvNoMusic
    val musicDataList = musics.take(3).map { music ->
        val processedArtwork = fetchAppleMusicArtwork(music.appleId)
        MusicData(
            id = music.id?.toInt() ?: 0,
            title = music.musicTitle,
            artist = music.artistName,
            imageUrl = processedArtwork,
            appleId = music.appleId,
            spotifyId = music.spotifyUri
        )
    }
    musicAdapter.submitList(musicDataList)

    if (musicDataList.isEmpty()) {
        tvNoMusic.text = Common.getFanTranslation(
            context = requireContext(),
            fileName = "dm",
            key = "dm_3_text_2",
            variables = mapOf("artist_name" to artistName)
        )
        tvNoMusic.visibility = View.VISIBLE
        tvMusicCount.visibility = View.GONE
    } else {
        tvNoMusic.visibility = View.GONE
        // This shows the total number of models, not the number shown. For example, 7 models
        // display three rows and "7".
        tvMusicCount.text = musics.size.toString()
        tvMusicCount.visibility = View.VISIBLE
    }
}
