/*
 * Turns an artist profile into an update request, sends it for userId and emits exactly one
 * ApiResponse: the server's success flag, the error body text, or a thrown exception's message.
 */
package ai.lordevia.blooming.data.repository

import app.mapper.toJson
import app.model.ArtistProfileModel
import app.request.UpdateArtistProfileRequest
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiResponse<Boolean>>.updateArtistProfileSuspend(repository: UserRepositoryImpl, profile: ArtistProfileModel, userId: Long) {
	try {
		// Only the name and profile text pass through toJson; the images go unchanged, and music
		// stays null when the profile has none.
		val name = profile.name.toJson()

		val profileText = profile.profileText.toJson()

		val profileImage = profile.profileImage
		val wallpaperUrl = profile.wallpaperUrl
		val music = profile.music?.let {
			UpdateArtistProfileRequest.Music(it.title, it.songArtist, it.applePreviewUrl)
		}
		
		val body = UpdateArtistProfileRequest(name, profileText, profileImage, wallpaperUrl, music)
		
		val response = repository.api.updateArtistProfile(
			artistId = userId,
			request = body,
		)
		
		if (response.isSuccessful) {
			emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
		} else {
			emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
		}
	} catch (e: Exception) {
		emit(ApiResponse.ErrorResponse(e.message ?: ""))
	}
}
