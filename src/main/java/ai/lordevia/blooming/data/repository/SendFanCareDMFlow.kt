/*
 * Posts a fan care DM to a channel and waits for the server's reply item. The DM can be tied to an
 * earlier message through its timestamp and its reply id. The flow emits one ApiState: Success
 * holding the fancareItem taken from the response envelope's data, or Error with a message. Error
 * comes from empty text, a non-2xx status, or any exception thrown while building or unwrapping
 * the response. Nothing is sent until the flow is collected.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.base.BaseResponse
import ai.lordevia.blooming.data.model.FanCareItem
import ai.lordevia.blooming.data.retrofit.response.SendFanCareResponse
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/*
  Name: sendFanCareDM
  description: fancare 전송
  -> 전송 : android -> server
  -> 수신 : server -> android
*/
internal fun ChatRepositoryImpl.sendFanCareDMFlow(
    text: String,
    channel: String,
    originTimeStamp: Long?,
    fanCareReplyId: Long?
): Flow<ApiState<FanCareItemModel>> = flow {
    try {
        // The check is on the raw text, so whitespace-only text passes and is sent as is.
        if(text.isEmpty()) {
            throw Exception("text is empty")
        }

        //fancare 내용을 전송 - response로 답변 기다림
        //채팅메세지, origin_timestamp, fancare_reply_id를 request로 만들어서 전송
        val sendFanCareDMResponse: Response<BaseResponse<SendFanCareResponse>> =
            api.sendFanCareDM(
                channel = channel,
                fancareItem = FanCareItem(
                    sender = null,
                    images = null,
                    text = text,
                    video = null,
                    timestamp = originTimeStamp,
                    fanCareReplyId = fanCareReplyId
                )
            )

        // On a 2xx status the BaseResponse envelope is unwrapped down to data.fancareItem. A
        // missing body makes !! throw here, and the catch below turns that into Error.
        val sendFanCareDMResult: FanCareItemModel? = if(sendFanCareDMResponse.isSuccessful){
            //성공하면 데이터받음 - fancare_item만 가져옴
            sendFanCareDMResponse.body()!!.data.fancareItem
        } else{
            //실패하면 에러 메시지 처리
            val errorBody = sendFanCareDMResponse.errorBody()!!.string()
            throw Exception(errorBody)
        }

        // A null fancareItem makes this !! throw, so the caller receives Error instead of a
        // Success holding null.
        emit(
            ApiState.Success(
                data = sendFanCareDMResult!!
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
