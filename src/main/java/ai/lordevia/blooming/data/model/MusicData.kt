package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only musicPlatform may be absent; Gson can still leave the non-null fields null when their keys
 * are missing.
 */
data class MusicData(
    @SerializedName("access_token")
    val accessToken: String,// 토큰
    @SerializedName("current_music_artist_name")
    val currentMusicArtistName: String,// 아티스트 이름
    @SerializedName("current_music_title")
    val currentMusicTitle: String,// 음악 제목
    @SerializedName("floating_bar_active")
    val floatingBarActive: Boolean,// floating bar 활성화 필요 여부
    @SerializedName("now_playback_status")
    val nowPlaybackStatus:String,// 현재 음악 상태
    @SerializedName("music_platform")
    val musicPlatform:String?=null,// 음악 플랫폼
)
