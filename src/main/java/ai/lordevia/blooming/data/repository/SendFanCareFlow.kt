/*
 * Uploads a new fan care post made of text, optional image URLs and an optional video. It then
 * emits one ApiState: Success with the item from the response data, or Error with a message. Error
 * covers empty text, a non-2xx status and any exception thrown on the way. The request is built
 * and sent only when the flow is collected.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.BaseResponse
import ai.lordevia.blooming.data.model.FanCareItem
import ai.lordevia.blooming.data.model.Video
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.VideoModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/*
  Name: sendFanCare
  description: fancare 전송
  -> 전송 : android -> server
  -> 수신 : server -> android
*/
internal fun ChatRepositoryImpl.sendFanCareFlow(
    text: String,
    image: List<String>,
    video: VideoModel?
): Flow<ApiState<FanCareItemModel>> = flow {
    // An empty image list is sent as null images. A null VideoModel means no video, and a present
    // one is copied field by field into a Video.
    try {
        // The check runs before trim(), so text "  " passes here and is then sent as an empty
        // string.
        if(text.isEmpty()) {
            throw Exception("text is empty")
        }

        //fancare 내용을 전송 - response로 답변 기다림
        val sendFanCareResponse: Response<BaseResponse<FanCareItem>> =
            api.sendFanCare(
                FanCareItem(
                    sender = null,
                    images = image.ifEmpty { null },
                    text = text.trim(),
                    video = video?.let { Video(url = video.url, thumbnail = video.thumbnail, duration = video.duration) }
                )
            )

        val sendFanCareResult: FanCareItemModel? = if(sendFanCareResponse.isSuccessful){
            //성공하면 데이터받음
            sendFanCareResponse.body()!!.data as FanCareItemModel
        } else{
            //실패하면 에러 메시지 처리
            val errorBody = sendFanCareResponse.errorBody()!!.string()
            // A non-2xx status ends here, and the error body text becomes the Error message.
            throw Exception(errorBody)
        }

        // A null result makes this !! throw, which the catch converts into Error.
        emit(
            ApiState.Success(
                data = sendFanCareResult!!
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
