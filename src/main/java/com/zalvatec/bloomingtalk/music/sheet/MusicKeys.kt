package com.zalvatec.bloomingtalk.music.sheet

import app.model.MusicSearchItemModel

/** appleId → isrc → (title_artist) 우선순위로 곡 식별 키 생성. 미리듣기 재생 추적에 사용. */
fun musicKey(music: MusicSearchItemModel): String =
    music.appleId ?: music.isrc ?: "${music.title}_${music.songArtist}"
