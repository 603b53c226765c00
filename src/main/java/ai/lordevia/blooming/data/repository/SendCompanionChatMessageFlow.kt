/*
 * Sends a companion chat text to the server and reports the outcome as a cold flow that emits one
 * ApiState: Success carrying Unit when the HTTP status is 2xx, or Error carrying a message
 * otherwise. Nothing is sent until the flow is collected, and each new collection sends the
 * request again.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.request.SendCompanionChatRequest
import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import retrofit2.Response

/*
  Name: sendCompanionChatMessage
  Description: 컴패니언 채팅 메시지 전송
  -> 전송 : android -> server
*/
internal fun ChatRepositoryImpl.sendCompanionChatMessageFlow(text: String): Flow<ApiState<Unit>> = flow {
    // Failures below, including the empty-text check and a non-2xx status, become an Error
    // emission rather than escaping the flow; a null exception message becomes an empty string.
    try {
        // Only the empty string is rejected, so whitespace-only text such as "  " still reaches
        // the server.
        if (text.isEmpty()) {
            throw Exception("text is empty")
        }

        val sendCompanionChatMessageResponse: Response<ResponseBody> = api.sendCompanionChatMessage(
            SendCompanionChatRequest(
                text = text
            )
        )
        // isSuccessful is true for status codes 200 to 299; a 400, for example, takes the else
        // branch.
        val sendCompanionChatMessageResult = if (sendCompanionChatMessageResponse.isSuccessful) {
            // 성공하면 ok
            Unit
        } else {
            // 실패하면 에러 메시지 처리
            val errorBody = sendCompanionChatMessageResponse.errorBody()!!.string()
            // The raw error body text becomes the exception message, which the catch passes on
            // unchanged as the Error message.
            throw Exception(errorBody)
        }

        emit(
            ApiState.Success(
                data = sendCompanionChatMessageResult
            )
        )
    } catch (throwable: Exception) {
        emit(
            ApiState.Error(
                message = throwable.message ?: ""
            )
        )
    }
}
