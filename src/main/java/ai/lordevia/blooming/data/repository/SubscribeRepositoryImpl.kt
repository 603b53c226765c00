/*
 * Turns Tencent IM SDK callbacks into coroutine flows: login outcomes become (code, description)
 * pairs, and custom peer-to-peer messages per channel become decoded strings. callbackMap keeps
 * one listener per channel name, so starting a new stream or calling clearSession detaches the
 * earlier listener from the SDK. Every flow stays open until its collector cancels.
 */
package ai.lordevia.blooming.data.repository

import android.util.Log
import api.SessionApi
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class SubscribeRepositoryImpl(val tencentObject: V2TIMManager) : SessionApi {
    /**
     * Entries are added by refreshToken and removed by clearSession or when that stream closes.
     */
    val callbackMap = HashMap<String, SimpleMsgListener>()

    override suspend fun loadUserCredentials(userId: String, userSig: String): Flow<Pair<Int, String?>> = callbackFlow {
        val callback = object : V2TIMCallback {
            override fun onSuccess() {
                trySend(Pair(0, null)) // `code` 0은 성공을 의미, 메시지는 null
            }

            override fun onError(code: Int, desc: String?) {
                trySend(Pair(code, desc)) // `code`와 `desc`를 Flow로 전송
            }
        }
        tencentObject.login(userId, userSig, callback)
        awaitClose()
    }.flowOn(Dispatchers.IO)

    override suspend fun verifyPassword(userId: String, userSig: String): Flow<Boolean> = callbackFlow {
        // Emits true at once without contacting the SDK.
        trySend(true)
        awaitClose {
        }
    }.flowOn(Dispatchers.IO)

    override fun saveToken(token: String) {
    }

    override fun removeToken(token: String) {
    }

    override suspend fun refreshToken(channel: String): Flow<String> {
        // Runs at call time, before the returned flow is collected, so any earlier listener for
        // this channel is already gone.
        clearSession(channel) // 이전 상태 제거
        return callbackFlow {
            val callback = object : SimpleMsgListener() {
                override fun onRecvC2CCustomMessage(msgID: String?, sender: V2TIMUserInfo?, customData: ByteArray?) {
                    val receiveMessage = customData?.toString(Charsets.UTF_8)
                    // A null payload is sent as an empty string.
                    trySend(receiveMessage ?: "")
                    Log.d("SubscribeRepositoryImpl Message", receiveMessage.toString())
                    super.onRecvC2CCustomMessage(msgID, sender, customData)
                }
            }
            callbackMap[channel ?: ""] = callback
            tencentObject.addSimpleMsgListener(callback)
            awaitClose {
                tencentObject.removeSimpleMsgListener(callback)
                // Removes the entry only if it still holds this listener, so a newer stream on the
                // same channel keeps its registration.
                if (callbackMap[channel ?: ""] === callback) callbackMap.remove(channel ?: "")
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun clearSession(channelName: String) {
        // 채널 등록 제거 메서드
        if (channelName.isNullOrBlank()) return
        callbackMap[channelName]?.let {
            tencentObject.removeSimpleMsgListener(it)
            callbackMap.remove(channelName)
        }
    }

    abstract class SimpleMsgListener : V2TIMSimpleMsgListener()
}
