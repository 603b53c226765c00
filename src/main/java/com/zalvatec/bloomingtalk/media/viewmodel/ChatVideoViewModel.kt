/*
 * Relays trash and download clicks through SingleLiveEvent call(), and exposes a read-only Boolean
 * thumbnail state backed by a private MutableLiveData initialised to false.
 */
package com.zalvatec.bloomingtalk.media.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvatec.bloomingtalk.util.SingleLiveEvent

class ChatVideoViewModel : ViewModel() {
    val onDeleteSuccessEvent = SingleLiveEvent<Unit>()
    val onClickTrashEvent = SingleLiveEvent<Unit>()
    val onClickDownloadEvent = SingleLiveEvent<Unit>()

    fun onClickTrash() {
        onClickTrashEvent.call()
    }

    fun onClickDownload() {
        onClickDownloadEvent.call()
    }

    private val _thumbnailClick = MutableLiveData(false)
    val thumbnailClick: LiveData<Boolean> = _thumbnailClick

    fun onClickVideo(thumbnailClick: Boolean) {
        // The caller supplies the state to flip, so passing the observed value true sets false.
        _thumbnailClick.value = !thumbnailClick
    }
}
