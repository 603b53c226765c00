/*
 * Same media-screen state as MediaActionViewModel: a download event and a thumbnail flag,
 * initially false, that only this class can change.
 */
package chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvatec.bloomingtalk.util.SingleLiveEvent

class MediaActionViewModelCopy : ViewModel() {
    private val onDeleteSuccessEvent = com.zalvatec.bloomingtalk.util.SingleLiveEvent<Unit>()
    private val onClickTrashEvent = com.zalvatec.bloomingtalk.util.SingleLiveEvent<Unit>()
    val onClickDownloadEvent = com.zalvatec.bloomingtalk.util.SingleLiveEvent<Unit?>()
    private val _thumbnailClick = MutableLiveData(false)
    val thumbnailClick: LiveData<Boolean> get() = _thumbnailClick

    /**
     * Calls clear on the download event and emits nothing.
     */
    fun triggerDownload() {
        onClickDownloadEvent.clear()
    }

    /**
     * Inverts the argument, so thumbnailClick is true exactly when the thumbnail is not hidden.
     */
    fun setThumbnailHidden(isHidden: Boolean) {
        _thumbnailClick.value = !isHidden
    }
}
