/*
 * Backs an artist group chat screen by loading paged fan-care items and their replies into
 * LiveData, uploading media and sending text, image, audio, music and video messages. Each send
 * sets isLoading, calls a sendFanCareUseCase method and collects its responses. On success it
 * reloads the list through getFanCare and calls clear() on onSuccessSendEvent. Image and video
 * sends first upload through getMediaUrlUseCase, then pass into sendText or
 * sendMessageWithDuration, which check the byte limit before sendChat. fanCareJob and replyJob
 * hold the live collectors so that a new load cancels the previous one.
 */
package com.zalvatec.bloomingtalk.group.viewmodel

import ai.lordevia.blooming.domain.usecase.DeleteFanCareUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedItems
import ai.lordevia.blooming.domain.usecase.GetPagedList
import ai.lordevia.blooming.domain.usecase.ManageMembersUseCase
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelUseCase
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.model.FanCareItem
import app.model.FanCareReplyItem
import app.model.MusicSearchItemModel
import app.model.VideoModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import java.io.File

/**
 * The constructor properties are public, and their names do not match their types, so the calls
 * made on each one show what it does.
 */
class ArtistGroupChatViewModel(
    val pref: PreferenceStore,
    val getFanCareUseCase: GetPagedList,
    val sendFanCareUseCase: ManageMembersUseCase,
    val getMediaUrlUseCase: SaveFileUseCase,
    val getFanCareRepliesUseCase: GetPagedItems,
    val unSubscribeUseCase: UnmuteChannelUseCase,
    val unSubscribeChannelUseCase: SubscribeChannelUseCase,
    val deleteMessageQueueUseCase: DeleteMessageQueueUseCase,
    val deleteFanCareUseCase: DeleteFanCareUseCase,
    ) : ViewModel() {
    /**
     * The setter is private, so code outside the class changes this flag only through setLoading.
     */
    var isLoading = false
        private set

    fun setLoading(value: Boolean) {
        isLoading = value
    }
    val text: MutableLiveData<String> = MutableLiveData("")

    private val _fanCarePagingData = MutableLiveData<PagingData<FanCareItem>>()
    val fanCarePagingData: LiveData<PagingData<FanCareItem>> get() = _fanCarePagingData

    private val _replyList = SingleLiveEvent<PagingData<FanCareReplyItem>>()
    val replyList: LiveData<PagingData<FanCareReplyItem>> get() = _replyList

    private val _fanCareItem =
        MutableLiveData<Pair<String, FanCareItem>>()
    val fanCareItem: LiveData<Pair<String, FanCareItem>> get() = _fanCareItem

    val onSuccessSendEvent= SingleLiveEvent<Unit?>()
    val onArtistChatLimitOverEvent = SingleLiveEvent<Unit?>()
    /**
     * The limit counts UTF-8 bytes, not characters, so 500 characters of three bytes each (1500
     * bytes) pass but 501 such characters are rejected.
     */
    private val ARTIST_CHARACTER_LIMIT = 1500
    val onSensitiveTextEvent = SingleLiveEvent<Unit?>()
    val onSensitiveImageEvent = SingleLiveEvent<Unit?>()
    /**
     * Keyed by fan-care item id and written only by a load with isCreate true. Nothing in the
     * class removes entries, so the saved replies outlive later reloads.
     */
    private val existingRepliesMap = mutableMapOf<Long, List<FanCareReplyItem>>()
    var currentClickedReplyText: String? = null
        private set
    /**
     * Cancels any running fanCareJob first so that only one collector writes _fanCarePagingData.
     * cachedIn(this) scopes the paging cache to the new coroutine, so the cache is dropped when
     * that job is cancelled.
     */
    private fun getFanCareWithPreservedReplies(isCreate: Boolean) {
        fanCareJob?.cancel()
        fanCareJob = viewModelScope.launch {
            getFanCareUseCase
                .execute()
                .cachedIn(this)
                .collect { pagingData ->
                    // On create, remember each item's replies; otherwise restore them from the saved map.
                    val updatedPagingData =
                        if (isCreate) {
                            pagingData.map { originalItem ->
                                if (!originalItem.replies.isNullOrEmpty() && originalItem.id != null) {
                                    // If the same id appears again, the newer replies list
                                    // overwrites the stored one.
                                    existingRepliesMap[originalItem.id!!] = originalItem.replies!!
                                }
                                originalItem
                            }
                        } else {
                            pagingData.map { originalItem ->
                                val existingReplies = originalItem.id?.let { existingRepliesMap[it] }

                                // An item whose id has no saved entry gets replies set to null,
                                // even when the fresh data carried replies.
                                if (!existingReplies.isNullOrEmpty()) {

                                    originalItem.replies = existingReplies
                                } else {
                                    originalItem.replies = null
                                }
                                originalItem
                            }
                        }
                    _fanCarePagingData.value = updatedPagingData
                }
        }
    }


    /**
     * The outer launch only starts getFanCareWithPreservedReplies, which launches its own job and
     * returns, so the outer coroutine ends at once.
     */
    fun init(isCreate: Boolean = false) {
        viewModelScope.launch {
            getFanCareWithPreservedReplies(isCreate)
        }
    }

    fun sendAudioMessage(file: File, waveform: List<Float>, duration: Double?){
        isLoading = true
        viewModelScope.launch {
            // Only the first emission of the upload flow is used. A non-success response or a null
            // url stops here with loading cleared.
            val response = getMediaUrlUseCase.uploadFile(file, "audios",false).first()
            if (response !is ApiResponse.SuccessResponse || response.data == null) {
                setLoading(false)
                return@launch
            }
            val imageUrl = response.data!!
            sendFanCareUseCase.updateMemberRatio(imageUrl,duration,waveform).collect {
                if (it is ApiResponse.SuccessResponse) {
                    getFanCare()
                    onSuccessSendEvent.clear()
                }
                // EmptyResponse keeps the loading flag on. Success and every other response turn
                // it off.
                if (it is ApiResponse.EmptyResponse) {
                    setLoading(true)
                } else setLoading(false)
            }
        }
    }

    fun sendText(text: String, imageList: List<String>) {
        sendMessageWithDuration(text, imageList, null, null, null)
    }
    fun sendMessageWithDuration(
        text: String,
        imageList: List<String>,
        videoUrl: String?,
        thumbnail: String?,
        duration: Long?
    ) {
        // A rejected message calls clear() on onArtistChatLimitOverEvent and does not touch
        // isLoading.
        val byteCount = text.toByteArray(Charsets.UTF_8).size
        if (byteCount > ARTIST_CHARACTER_LIMIT) {
            onArtistChatLimitOverEvent.clear()
            return
        }

        // Example: 3,725,000 ms gives 3725 s, hrs 1, min 2, sec 5, which formats as "01:02:05".
        // 65,000 ms gives hrs 0, which formats as "01:05".
        val seconds = duration?.div(1000)
        val hrs = seconds?.div(3600)
        val min = (seconds?.rem(3600))?.div(60)
        val sec = seconds?.rem(60)
        // This local shadows the Long parameter. sendChat uses the string only when videoUrl is
        // non-null.
        val duration =  if (hrs != 0L) {
            String.format("%02d:%02d:%02d", hrs, min, sec)
        } else {
            String.format("%02d:%02d", min, sec)
        }
        sendChat(text, imageList, videoUrl, thumbnail,duration)
    }

    fun sendChat(text: String, imageList: List<String>, videoUrl : String?, thumbnail : String? , duration: String?) {
        isLoading = true
        viewModelScope.launch {
            // A VideoModel is built only when videoUrl is present, with a missing thumbnail turned
            // into an empty string.
            val video = if (videoUrl != null) {
                VideoModel(videoUrl, thumbnail.orEmpty(),duration.toString())
            } else null

            sendFanCareUseCase.addMembers(text, imageList ,video).collect {
                if (it is ApiResponse.SuccessResponse) {
                    getFanCare()
                    onSuccessSendEvent.clear()
                    // Clears the shared input text only after the server accepts the message.
                    this@ArtistGroupChatViewModel.text.value=""
                }
                if (it is ApiResponse.EmptyResponse) {
                    setLoading(true)
                } else setLoading(false)
            }
        }
    }

    fun sendImage(imageList: List<Uri>) {
        isLoading = true
        viewModelScope.launch {
            val imageUrlList = mutableListOf<String>()

            // Each upload runs in its own async child. awaitAll returns the results in input
            // order, so the url list keeps the order of imageList.
            val uploadJobs = imageList.map { imageUri ->
                async {
                    val response: ApiResponse<String>? = getMediaUrlUseCase
                        .uploadText(imageUri.toString(), "images", false).first()
                    response
                }
            }
            val uploadResults = uploadJobs.awaitAll()

            for (response in uploadResults) {
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        imageUrlList.add(response.data.toString())
                    }

                    else -> {
                        // A 400 code calls clear() on onSensitiveImageEvent. Any failed upload
                        // stops the whole send, and the urls that did succeed are not sent.
                        if (response?.code==400){
                            onSensitiveImageEvent.clear()
                        }
                        setLoading(false)
                        return@launch
                    }
                }
            }
            // Sends whatever is currently in text together with the uploaded urls, going through
            // the byte-limit check.
            sendText(text.value.toString(), imageUrlList)
        }
    }

    fun sendMusic(music: MusicSearchItemModel) {
        isLoading = true
        viewModelScope.launch {
            // Music messages skip the upload step and the byte-limit check and go straight to
            // updateMembers.
            sendFanCareUseCase.updateMembers(music).collect {
                if (it is ApiResponse.SuccessResponse) {
                    getFanCare()
                    onSuccessSendEvent.clear()
                }
                if (it is ApiResponse.EmptyResponse) {
                    setLoading(true)
                } else setLoading(false)
            }
        }
    }

    fun sendVideo(compressedFile: File, thumbnail : String, duration: Long) {
        isLoading = true
        viewModelScope.launch {
            val videoUploadFlow = getMediaUrlUseCase.uploadFile(compressedFile, "videos")
            val coverFileUploadFlow = getMediaUrlUseCase.uploadText(thumbnail, "images", false)

            // flatMapLatest starts the cover upload only after a successful video emission and
            // cancels it if the video flow emits again. A failed video upload emits a pair of
            // nulls.
            videoUploadFlow.flatMapLatest { videoUrl ->
                if (videoUrl is ApiResponse.SuccessResponse) {
                    coverFileUploadFlow.map { coverFileUrl ->
                        if (coverFileUrl?.code==400){
                            onSensitiveImageEvent.clear()
                        }
                        val video = videoUrl.data
                        val thumbnailUrl = (coverFileUrl as? ApiResponse.SuccessResponse)?.data
                        Pair(video, thumbnailUrl)
                    }
                } else {
                    flow { emit(Pair(null, null)) }
                }
            }.collect { (videoUrl, thumbnailUrl) ->
                if (videoUrl != null && thumbnailUrl != null) {
                    // Loading is cleared here, then sendChat sets it back to true while the
                    // message is sent.
                    setLoading(false)
                    sendMessageWithDuration(text.value.toString(), listOf(), videoUrl, thumbnailUrl, duration )
                } else setLoading(false)
            }
        }
    }

    fun subscribeFanCare() {
        viewModelScope.launch {
            // The collector runs for as long as viewModelScope lives, and each call to this method
            // adds another collector.
            LocalizedStrings.queueFlow.collect {
                // Only queue items with a null or empty channel are posted, paired with their
                // status.
                if (it.fanCareItemModel.channel.isNullOrEmpty()) {
                    _fanCareItem.value = Pair(
                        it.status,
                        it.fanCareItemModel
                    )
                }
            }
        }
    }
    fun unSubscribe(){
        viewModelScope.launch {
            // Does nothing when no channel is stored under this key. Otherwise it calls
            // subscribeChannel and then invokes unSubscribeUseCase with the same channel.
            val channel = pref.getStringOrNull("TENANT_QUEUE_CHANNEL")
            if (channel != null) {
                unSubscribeChannelUseCase.subscribeChannel(channel)
                unSubscribeUseCase(channel)
            }
        }
    }


    fun deleteFanCare(fanCareId: Long): LiveData<Boolean> {
     // Each call returns a new LiveData that emits only on success. A failed delete emits nothing,
     // so observers see no value.
     return liveData {
            deleteFanCareUseCase.deleteFanCare(fanCareId).collect { response ->
                if (response is ApiResponse.SuccessResponse) {
                    emit(response.data!!)
                }
            }
     }
    }

    fun deleteMessageQueue(messageQueueId: Long) {
        viewModelScope.launch {
            deleteMessageQueueUseCase.deleteMessageQueue(messageQueueId).collect{
                // Only a successful delete reloads the list, and that reload does not restore
                // replies from existingRepliesMap.
                if (it is ApiResponse.SuccessResponse) getFanCare()
            }
        }
    }

    /**
     * Shared by getFanCare and getFanCareWithPreservedReplies, so starting either one cancels a
     * load already started by the other.
     */
    private var fanCareJob: Job? = null
    private var replyJob: Job? = null

    /**
     * Posts the paging data as it arrives, without the reply restoration that init performs.
     */
    fun getFanCare() {
        fanCareJob?.cancel()
        fanCareJob = viewModelScope.launch {
            getFanCareUseCase
                .execute()
                .cachedIn(this)
                .collect { pagingData ->
                    _fanCarePagingData.value = pagingData
                }
        }
    }

    /**
     * Stores the clicked reply text for callers to read later. Opening another item's replies
     * cancels the previous reply collector, and the results go out through a SingleLiveEvent.
     */
    fun getFanCareReplies(fanCareId: Long, currentClickedReplyText: String?) {
        this.currentClickedReplyText = currentClickedReplyText
        replyJob?.cancel()
        replyJob = viewModelScope.launch {
            // Start the process of fetching paged data based on fanCareId
            getFanCareRepliesUseCase
                .execute(fanCareId)  // Call execute() with the required fanCareId parameter
                .cachedIn(this)  // Cache the result in this collector's scope
                .collect { pagingData ->
                    // Update the LiveData with the paging data
                    _replyList.value = pagingData
                }
        }
    }
}
