package com.zalvatec.bloomingtalk.moment.post.intent

/** What the moment post screen asks of MomentPostViewModel. */
sealed interface MomentPostIntent {
    data object RequestImagePicker : MomentPostIntent

    /** Local paths of the images the user picked, uploaded in order. */
    data class ImagesPicked(val uris: List<String>) : MomentPostIntent
    data class TextChanged(val text: String) : MomentPostIntent

    /** Back on the post screen posts the moment. */
    data object BackClicked : MomentPostIntent
}
