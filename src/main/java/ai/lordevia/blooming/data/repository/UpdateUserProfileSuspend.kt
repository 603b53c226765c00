/*
 * Sends the user profile fields as one update for userId and emits the server's success flag, the
 * error body text, or a thrown exception's message.
 */
package ai.lordevia.blooming.data.repository

import app.request.UpdateUserProfileRequest
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiResponse<Boolean>>.updateUserProfileSuspend(
	repository: UserRepositoryImpl,
	name: String,
	profileImage: String,
	gender: String,
	country: String,
	birthDate: String,
	userId: Long
) {
	try {
		val body = UpdateUserProfileRequest(name, profileImage, gender, country, birthDate)
		
		val response = repository.api.updateUserProfile(
			userId = userId,
			request = body,
		)
		
		// A reply without a body or data throws here, and the catch below emits that as an
		// ErrorResponse.
		if (response.isSuccessful) {
			emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
		} else {
			emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
		}
	} catch (e: Exception) {
		emit(ApiResponse.ErrorResponse(e.message ?: ""))
	}
}
