/*
 * Holds the state of a report form: text of up to 500 characters, up to three image URLs, loading
 * flags and an error message, exposed as a StateFlow, plus one-off events on a SharedFlow. Image
 * URIs are uploaded in parallel, each turned into a URL by collecting the media use case's flow.
 * The non-empty results are merged into the image list. Submitting sends a snapshot of the state
 * and reports the result through both the state and an event.
 */
package com.zalvatec.bloomingtalk.report.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReportViewModel(
    private val submitReportUseCase: SubmitReportUseCase,
    private val getMediaUrlUseCase: GetMediaUrlUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(ReportUiState())
    val uiState: StateFlow<ReportUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nobody collects is lost.
     */
    private val _events = MutableSharedFlow<ReportEvent>()
    val events: SharedFlow<ReportEvent> = _events.asSharedFlow()

    fun updateContent(content: String) {
        // Input over 500 characters is ignored whole, so the old content stays rather than being
        // cut short.
        if (content.length <= 500) {
            _uiState.update { it.copy(content = content) }
        }
    }

    fun addImages(images: List<String>) {
        val current = _uiState.value.images
        // New images go after the existing ones and anything past the third is dropped; with two
        // held and two added, only the first new one is kept.
        val updated = (current + images).take(3)
        _uiState.update { it.copy(images = updated, isImageLoading = false) }
    }

    fun removeImage(image: String) {
        _uiState.update { it.copy(images = it.images.filter { img -> img != image }) }
    }

    fun setImageLoading(loading: Boolean) {
        _uiState.update { it.copy(isImageLoading = loading) }
    }

    fun uploadImages(uriList: List<String>) {
        viewModelScope.launch {
            _uiState.update { it.copy(isImageLoading = true) }
            try {
                val urls = uriList.map { uri ->
                    async {
                        // Stays empty when no Success arrives or its data is null, and such
                        // entries are filtered out below.
                        var result = ""
                        getMediaUrlUseCase(uri, "images", false)
                            .collect { state ->
                                if (state is ApiState.Success<String>) result = state.data ?: ""
                            }
                        result
                    }
                }.awaitAll()
                // Besides adding the URLs, this call clears isImageLoading.
                addImages(urls.filter { it.isNotEmpty() })
            } catch (e: Exception) {
                _uiState.update { it.copy(isImageLoading = false) }
                _events.emit(ReportEvent.ShowError(e.message ?: "이미지 업로드 실패"))
            }
        }
    }

    fun submitReport() {
        // The snapshot is taken before launching, so edits made during submission are not sent.
        val state = _uiState.value
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val result = submitReportUseCase.submitReport(state.content, state.images)
            result.onSuccess {
                _uiState.update { it.copy(isLoading = false, isSuccess = true) }
                _events.emit(ReportEvent.Dismissed)
            }.onFailure { e ->
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message) }
                _events.emit(ReportEvent.ShowError(e.message ?: "신고 제출 실패"))
            }
        }
    }
}
