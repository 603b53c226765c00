/*
 * Holds media-screen UI state for observers: a public download event plus a thumbnail flag that
 * starts false and is exposed read-only.
 */
package chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvatec.bloomingtalk.util.SingleLiveEvent

class MediaActionViewModel : ViewModel() {
    private val onDeleteSuccessEvent = com.zalvatec.bloomingtalk.util.SingleLiveEvent<Unit>()
    private val onClickTrashEvent = com.zalvatec.bloomingtalk.util.SingleLiveEvent<Unit>()
    val onClickDownloadEvent = com.zalvatec.bloomingtalk.util.SingleLiveEvent<Unit?>()
    private val _thumbnailClick = MutableLiveData(false)
    val thumbnailClick: LiveData<Boolean> get() = _thumbnailClick

    /**
     * Calls clear on the download event rather than posting a value to it.
     */
    fun triggerDownload() {
        onClickDownloadEvent.clear()
    }

    /**
     * Stores the inverse, so setThumbnailHidden(true) makes thumbnailClick false and false makes
     * it true.
     */
    fun setThumbnailHidden(isHidden: Boolean) {
        _thumbnailClick.value = !isHidden
    }
}
