/*
 * Turns UI intents for composing a moment into state updates and one-off effects. Text edits and
 * flags live in one MutableStateFlow that views read as state. Navigation, errors and picker
 * requests go out once each through a buffered channel. Picked images are uploaded first, and
 * their URLs are stored in state. On back, post sends the trimmed text and those URLs and reports
 * the outcome as an effect.
 */
package com.zalvatec.bloomingtalk.moment.post.viewmodel

import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.moment.post.effect.MomentPostEffect
import com.zalvatec.bloomingtalk.moment.post.intent.MomentPostIntent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.model.MomentFileModel
import app.result.ApiResponse
import moment.MomentPostState

class MomentPostViewModel(
    private val getMediaUrlUseCase: SaveFileUseCase,
    private val postMomentUseCase: UpdateItemList,
) : ViewModel() {

    private val _state = MutableStateFlow(MomentPostState())
    val state: StateFlow<MomentPostState> = _state.asStateFlow()

    /**
     * Because receiveAsFlow is used, each effect reaches only one collector, and effects sent
     * while no one collects wait in the buffer.
     */
    private val _effect = Channel<MomentPostEffect>(Channel.BUFFERED)
    val effect: Flow<MomentPostEffect> = _effect.receiveAsFlow()

    fun handleIntent(intent: MomentPostIntent) {
        when (intent) {
            is MomentPostIntent.RequestImagePicker -> requestImagePickerIfNeeded()
            is MomentPostIntent.ImagesPicked -> uploadPickedImages(intent.uris)
            is MomentPostIntent.TextChanged -> _state.value = _state.value.copy(text = intent.text)
            is MomentPostIntent.BackClicked -> post()
        }
    }

    private fun post() {
        val currentState = _state.value
        // How canPost is derived lives in MomentPostState; a false value makes back do nothing.
        if (!currentState.canPost) return
        viewModelScope.launch {
            _state.value = currentState.copy(isPosting = true)
            postMomentUseCase.execute(
                text = currentState.text.trim(),
                media = currentState.imageUrls.map { imageUrl ->
                    MomentFileModel(
                        thumbnail = null,
                        url = imageUrl,
                        type = FILE_TYPE_IMAGE,
                        id = null,
                        duration = null,
                        index = null,
                    )
                },
            ).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(isPosting = false)
                        // A success whose data is false or null is still treated as a failure,
                        // with an empty message.
                        if (response.data == true) {
                            _effect.send(MomentPostEffect.PostSucceeded)
                        } else {
                            _effect.send(MomentPostEffect.ShowError(""))
                        }
                    }

                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isPosting = false)
                        _effect.send(MomentPostEffect.ShowError(response.message ?: ""))
                    }

                    is ApiResponse.EmptyResponse -> Unit
                }
            }
        }
    }

    private fun requestImagePickerIfNeeded() {
        // Nothing in this class clears this flag, so OpenImagePicker is sent at most once per
        // ViewModel.
        if (_state.value.isImagePickerRequested) return
        _state.value = _state.value.copy(isImagePickerRequested = true)
        viewModelScope.launch {
            _effect.send(MomentPostEffect.OpenImagePicker)
        }
    }

    private suspend fun uploadImage(path: String): UploadResult {
        var imageUrl: String? = null
        var isSensitive = false
        var errorMessage: String? = null

        // The response flow is collected to completion, and each emission overwrites the earlier
        // result, so the last response decides what is returned.
        getMediaUrlUseCase.uploadText(
            text = path,
            virtualPath = UPLOAD_TYPE_IMAGE,
            flag = true,
        ).collect { response ->
            when (response) {
                is ApiResponse.SuccessResponse -> imageUrl = response.data?.takeIf { it.isNotBlank() }
                is ApiResponse.ErrorResponse -> {
                    // Code 400 marks the image as sensitive and records no error message for it.
                    if (response.code == SENSITIVE_IMAGE_CODE) {
                        isSensitive = true
                    } else {
                        errorMessage = response.message
                    }
                }

                is ApiResponse.EmptyResponse -> Unit
            }
        }

        return UploadResult(
            url = imageUrl,
            isSensitive = isSensitive,
            errorMessage = errorMessage,
        )
    }

    private fun uploadPickedImages(uris: List<String>) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isUploading = true)
            // The uploads run one after another, not in parallel, and the result replaces any
            // earlier imageUrls instead of adding to them.
            val uploadResults = uris.map { uri -> uploadImage(uri) }
            val imageUrls = uploadResults.mapNotNull { it.url }
            _state.value = _state.value.copy(
                imageUrls = imageUrls,
                isUploading = false,
            )

            // For example, with three images where one is sensitive and two upload, two URLs are
            // kept and only SensitiveImageRejected is sent. If every upload fails with no
            // sensitive result, the first error message is shown.
            when {
                uploadResults.any { it.isSensitive } ->
                    _effect.send(MomentPostEffect.SensitiveImageRejected)

                imageUrls.isEmpty() ->
                    _effect.send(
                        MomentPostEffect.ShowError(
                            uploadResults.firstNotNullOfOrNull { it.errorMessage } ?: "",
                        ),
                    )
            }

            // This runs as well as the branch above, so an empty result, including an empty uris
            // list, also sends NoImagesUploaded after the error or rejection effect.
            if (imageUrls.isEmpty()) {
                _effect.send(MomentPostEffect.NoImagesUploaded)
            }
        }
    }

    private data class UploadResult(
        val url: String?,
        val isSensitive: Boolean,
        val errorMessage: String?,
    )

    private companion object {
        const val UPLOAD_TYPE_IMAGE = "images"
        const val FILE_TYPE_IMAGE = "image"
        const val SENSITIVE_IMAGE_CODE = 400
    }
}
